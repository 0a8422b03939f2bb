/*
 * Plain data holder for a server category's name and image string. Each value is stored and
 * returned unchanged through its setter and getter, and both start as null.
 */
package melsario.familycollagemaker.aaaaaaaa.model;

public class ServerCategory
{
    private String serverCategoryImage;
    private String serverCategoryName;

    public String getServerCategoryImage() {
        return serverCategoryImage;
    }

    public String getServerCategoryName() {
        return serverCategoryName;
    }

    public void setServerCategoryImage(String serverCategoryImage) {
        this.serverCategoryImage = serverCategoryImage;
    }

    public void setServerCategoryName(String serverCategoryName) {
        this.serverCategoryName = serverCategoryName;
    }
}
