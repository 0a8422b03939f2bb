/*
 * Pairs two int resource ids, a thumbnail id that the adapters load as a preview and FrmId, which
 * the shown adapters never read. The constructor takes the thumbnail id first.
 */
package melsario.familycollagemaker.Adapters;

public class FrameModel {
    int FrmId;
    int thumbId;

    public FrameModel(int thumbId, int FrmId) {
        this.thumbId = thumbId;
        this.FrmId = FrmId;
    }

    public int getFrmId() {
        return this.FrmId;
    }

    public int getThumbId() {
        return this.thumbId;
    }

    public void setFrmId(int frmId) {
        this.FrmId = frmId;
    }

    public void setThumbId(int thumbId) {
        this.thumbId = thumbId;
    }
}
