/*
 * Broadcast receiver that passes every broadcast it receives to the activity given at
 * construction, by calling setNetworkdetail on MainActivity or ExitActivity. The intent itself is
 * not read.
 */
package melsario.familycollagemaker.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import melsario.familycollagemaker.aaaaaaaa.activities.ExitActivity;
import melsario.familycollagemaker.Activities.MainActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;

    public NetworkChangeReceiver() {

    }

    public NetworkChangeReceiver(Context context) {

        this.context=context;

    }

    @Override
    public void onReceive(Context context, Intent intent) {


            // Checks the stored context, not the one passed in. An instance built with the
            // no-argument constructor has a null context and does nothing.
            if (this.context instanceof MainActivity) {

                (( MainActivity) this.context).setNetworkdetail();

            } else if (this.context instanceof ExitActivity) {

                (( ExitActivity) this.context).setNetworkdetail();

            }
    }
}
