/*
 * Forwards each received broadcast to the activity passed to the one-argument constructor, calling
 * setNetworkdetail on a SplashActivity or ExitActivity. The context argument of onReceive is
 * ignored. With the no-argument constructor the stored context is null, so nothing happens.
 */
package melsario.familycollagemaker.aaaaaaaa.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import melsario.familycollagemaker.aaaaaaaa.activities.ExitActivity;
import melsario.familycollagemaker.aaaaaaaa.activities.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;
    public NetworkChangeReceiver(){

    }
    public NetworkChangeReceiver(Context context){
        this.context=context;
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(this.context instanceof SplashActivity){
            ((SplashActivity)this.context).setNetworkdetail();
        }else if(this.context instanceof ExitActivity) {
            ((ExitActivity)this.context).setNetworkdetail();
        }
    }


}
