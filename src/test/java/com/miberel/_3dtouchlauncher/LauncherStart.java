/*
 * Prints every home cell's title with its cell rectangle, then the dock entries or a note that the
 * dock is empty, and finally draws the decor view into a bitmap saved as PNG. It asserts nothing,
 * so it fails only if start-up, drawing or writing the file throws.
 */
package com.miberel._3dtouchlauncher;

import android.graphics.Bitmap;
import android.view.View;

import com.miberel._3dtouchlauncher.activity.LauncherActivity;
import com.miberel._3dtouchlauncher.view.ShortcutBase;
import com.miberel._3dtouchlauncher.view.Workspace;
import com.touch3d.applelauncher.macbook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the launcher as a device would, with a few apps installed, prints what its home screen
 * shows and writes a screenshot to target/launcher.png. Run on demand:
 * mvn -q -B test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Test
    public void start() throws Exception {
        Device.installSomeApps();
        LauncherActivity activity = Device.startLauncher().get();
        Workspace workspace = (Workspace) activity.findViewById(R.id.workspace);
        System.out.println("Home screen:");
        for (ShortcutBase cell : workspace.getShortcuts()) {
            // toShortString prints the rectangle as [left,top][right,bottom].
            System.out.println("  " + cell.getInfo().title + " at " + cell.getCellRect().toShortString());
        }
        System.out.println("Dock:" + (workspace.getDock().isEmpty() ? " (no pinned apps)" : ""));
        for (ShortcutBase cell : workspace.getDock()) {
            System.out.println("  " + cell.getInfo().title);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps four bytes a pixel,
        // alpha included.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels need the NATIVE graphics mode set on the class; in the legacy mode the
        // canvas records calls without rasterising them.
        screen.draw(new android.graphics.Canvas(shot));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException; try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launcher.png");
    }
}
