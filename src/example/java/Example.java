/*
 * Drives the whole ad flow in one JUnit test. After the service manager starts on a Robolectric
 * activity, the test takes the ads manager from the manager's service map. Each ad then gets a
 * printing listener, loads, has the main looper drained, shows and is dismissed. The test asserts
 * nothing, so results appear only on standard output and it fails only when a call throws. Each
 * show depends on the idle() before it having delivered the load, and each close() depends on the
 * show having opened a Dialog.
 */
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAd;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdsManager;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPILRDData;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialAd;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialAdListener;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: Robolectric's activity starts the SDK, then loads and shows an interstitial and a
 * rewarded ad through the ads manager, as a game does.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Only create() runs here; the lifecycle moves on to start and resume after the service
        // manager is built.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        // The configuration is a JSON object; this one holds only a testDevices list.
        TTPServiceManager serviceManager = new TTPServiceManager(activity, new JSONObject("{\"testDevices\":[\"example-device\"]}"));
        controller.start().resume();
        System.out.println("Started SDK " + serviceManager.getTTPVersion());
        TTPAdsManager adsManager = serviceManager.getServiceMap().getService(TTPAdsManager.class);

        TTPInterstitialAd interstitial = adsManager.getInterstitialAd();
        interstitial.setAdListener(new PrintingListener("interstitial"));
        interstitial.loadAd("ca-app-pub-3940256099942544/1033173712");
        // Runs the main looper's queued tasks so the load's callbacks reach the listener before
        // show() is called.
        idle();
        interstitial.show(activity);
        close();

        TTPRewardedAd rewarded = adsManager.getRewardedAd();
        ((TTPInterstitialAd) rewarded).setAdListener(new PrintingListener("rewarded"));
        ((TTPInterstitialAd) rewarded).loadAd("ca-app-pub-3940256099942544/5224354917");
        idle();
        // The reward callback gets the amount, the reward type and the network, in that order.
        rewarded.show(activity, (amount, type, network) ->
                System.out.println("rewarded: reward " + amount + " " + type + " from " + network));
        close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void close() {
        // getLatestDialog gives the most recent dialog Robolectric saw, so this closes whatever
        // show() opened last; idle() then runs the close callbacks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        idle();
    }

    /**
     * Prints each ad event prefixed with the name given, so the interstitial and rewarded output
     * can be told apart.
     */
    private static class PrintingListener implements TTPInterstitialAdListener {
        private final String mName;

        PrintingListener(String name) {
            mName = name;
        }

        @Override public void onLoaded(TTPAd ad) { System.out.println(mName + ": loaded from " + ad.getAdNetwork()); }
        @Override public void onFailedToLoad(TTPAd ad, String errorMessage) { System.out.println(mName + ": failed to load: " + errorMessage); }
        @Override public void onShown(TTPAd ad) { System.out.println(mName + ": shown"); }
        @Override public void onImpression(TTPAd ad) { System.out.println(mName + ": impression"); }
        @Override public void onClick(TTPAd ad) { System.out.println(mName + ": clicked"); }
        @Override public void onClosed(TTPAd ad) { System.out.println(mName + ": closed"); }
        @Override public void onShowFailed(String errorMessage) { System.out.println(mName + ": show failed: " + errorMessage); }
        @Override public void onILRDDataReceived(TTPAd ad, TTPILRDData data) {
            System.out.println(mName + ": paid " + data.getRevenue() + " " + data.getCurrency() + " (" + data.getPrecision() + ")");
        }
    }
}
