package com.syrorix.xilin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syrorix.xilin.utils.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/**
 * The start: runs the app under Robolectric against the replacement servers on 127.0.0.1, starts
 * it from the manifest's launcher intent, follows the screens it opens by itself, prints what the
 * last one shows and draws it to launcher.png (in target/, or beside the working directory when
 * that is target/).
 *
 * Without options it is a first start (the guide). -Dlauncher.user=13800000001:owner123 starts
 * as that user, logged in before (token stored), which leads to the home screen.
 * -Dlauncher.png=FILE names the picture. Not a test: its name matches none of surefire's includes.
 */
@RunWith(XilinTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        BackendServer backend = AppTestSupport.startBackend();
        Object im = AppTestSupport.startImIfPresent();
        try {
            String user = System.getProperty("launcher.user", "");
            if (user.contains(":")) {
                String[] phoneAndPassword = user.split(":", 2);
                AppTestSupport.returningUser();
                PreferenceUtil.putPreference(AppTestSupport.app(), "tocken",
                        AppTestSupport.loginToken(backend, phoneAndPassword[0], phoneAndPassword[1]));
            }
            System.out.println("backend replacement: " + backend.baseUrl() + (im == null ? "" : ", IM replacement started"));

            Activity activity = AppTestSupport.settle(AppTestSupport.launch(), 15000, 2000);
            System.out.println(AppTestSupport.dump(activity));
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            draw(activity);
        } finally {
            AppTestSupport.stop(im);
            AppTestSupport.stop(backend);
        }
    }

    private static void draw(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launcher.png",
                new File(System.getProperty("user.dir")).getName().equals("target") ? "launcher.png" : "target/launcher.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drawn to " + png.getAbsolutePath());
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
