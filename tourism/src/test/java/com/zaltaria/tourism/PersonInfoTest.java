package com.zaltaria.tourism;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "me" tab's personal info screen: profile, my QR code. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /** From the start with a stored user: the "me" tab, then its personal info row. */
    static Activity openPersonInfo() {
        Activity main = AppRun.launch(SplashoActivity.class);
        main.findViewById(R.id.item_me).performClick();
        AppRun.settle(500);
        main.findViewById(R.id.my_plus_friends).performClick();
        return AppRun.follow(main);
    }

    /** Taps the row (or other clickable view) that shows the text. */
    static void tap(Activity activity, String text) {
        View view = ThirdLoginTest.findText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Confirms the app's AlertDialog that the activity shows. */
    static void confirm(Activity activity) {
        AppRun.settle(300);
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(activity.getClass().getName());
        dialog.getView().findViewById(R.id.dialog_confirm).performClick();
    }
}
