/*
 * Robolectric tests for the main screen's four bottom tabs. launch() starts whatever activity the
 * manifest marks as launcher, so the first test also checks that this is MainActivity.
 * assertSelected checks the fragment in R.id.framelayout and that only the selected tab uses the
 * main_txt_t color and the _t icon. The voice tab test follows VoiceFragment's microphone request
 * through onRequestPermissionsResult to PermissionsDialog.
 */
package com.fensazo.mgfy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fensazo.mgfy.R;
import com.fensazo.mgfy.fragment.ImageFragment;
import com.fensazo.mgfy.fragment.MainFragment;
import com.fensazo.mgfy.fragment.MeFragment;
import com.fensazo.mgfy.fragment.VoiceFragment;
import com.fensazo.mgfy.weight.PermissionsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The arrays are parallel: index i gives tab i's clickable row, label, icon view, and selected
     * and unselected icon resources.
     */
    private static final int[] TABS = {R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4};
    private static final int[] LABELS = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
    private static final int[] ICONS = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};
    private static final int[] ICONS_T = {R.mipmap.myfy_t, R.mipmap.gyfy_t, R.mipmap.mctp_t, R.mipmap.grzx_t};
    private static final int[] ICONS_F = {R.mipmap.myfy_f, R.mipmap.gyfy_f, R.mipmap.mctp_f, R.mipmap.grzx_f};

    /** Starts the manifest's launcher activity, as the launcher does. */
    @SuppressWarnings("unchecked")
    private static Activity launch() throws Exception {
        // This resolves the manifest's MAIN/LAUNCHER entry; it yields null if the package has
        // none.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fensazo.mgfy");
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static void click(Activity activity, int tab) {
        activity.findViewById(TABS[tab]).performClick();
        // Idling runs whatever the click posted, such as a committed fragment transaction, before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSelected(Activity activity, int selected, Class<?> shown) {
        assertEquals(shown, ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.framelayout).getClass());
        for (int i = 0; i < 4; i++) {
            int color = activity.getResources().getColor(i == selected ? R.color.main_txt_t : R.color.main_txt_f);
            assertEquals(color, ((TextView) activity.findViewById(LABELS[i])).getCurrentTextColor());
            ImageView icon = activity.findViewById(ICONS[i]);
            // getCreatedFromResId gives the resource the drawable was loaded from, so a wrong icon
            // fails even if it looks alike.
            assertEquals(i == selected ? ICONS_T[i] : ICONS_F[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void startShowsMainFragmentWithFirstTabSelected() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof MainActivity);
        assertSelected(activity, 0, MainFragment.class);
    }

    @Test
    public void eachTabShowsItsFragmentAndMarksItselfSelected() throws Exception {
        Activity activity = launch();
        Class<?>[] shown = {MainFragment.class, VoiceFragment.class, ImageFragment.class, MeFragment.class};
        // The order 1, 2, 3, 0 makes every click change the selection and ends by returning to tab
        // 0 from another tab.
        for (int tab : new int[]{1, 2, 3, 0}) {
            click(activity, tab);
            assertSelected(activity, tab, shown[tab]);
        }
    }

    @Test
    public void voiceTabAsksForMicrophoneAndOnlyRefusalShowsDialog() throws Exception {
        Activity activity = launch();
        click(activity, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        // The result is fed in by hand, and a denial must bring up a PermissionsDialog that is
        // showing.
        activity.onRequestPermissionsResult(111, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The grant is set both in the shadow and in the result array.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(111, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Dismissed dialogs stay in this list, so a count of 1 means the grant showed no dialog
        // beyond the one from the refusal.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
