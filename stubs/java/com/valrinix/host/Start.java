/*
 * STAND-IN for the device that starts the app: the README's start command runs this. It starts
 * the field server stand-in, has Robolectric launch the manifest's launcher activity, prints what
 * the screen shows and saves a screenshot as target/screen.png. Then it reads the user's actions,
 * one a line, until the input ends:
 *   type <field id> <text> | type <field id or row's text> = <text> | tap <id or text> | back | wait | scan <text> | screen
 */
package com.valrinix.host;

import com.valrinix.stub.FieldServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxxhdpi")
public class Start {

    public static void main(String[] args) throws Exception {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        FieldServer.start();
        Host.grantPermissions();
        Host.installScannerAndGps(41.59, -93.62);
        Host host = new Host();
        host.launch();
        show(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "type":
                        String[] field = rest.contains(" = ") ? rest.split(" = ", 2) : rest.split(" ", 2);
                        host.type(field[0], field.length > 1 ? field[1] : "");
                        break;
                    case "tap": host.tap(rest); break;
                    case "back": host.back(); break;
                    case "wait": host.settle(3000); break;
                    case "scan": host.scanned(rest); break;
                    case "screen": break;
                    default: System.out.println("actions: type <field id> <text> | type <field id or row's text> = <text> | tap <id or text> | back | wait | scan <text> | screen");
                }
            } catch (AssertionError e) {
                System.out.println(e.getMessage());
                continue;
            }
            if (host.top() == null) {
                System.out.println("The app has closed.");
                return;
            }
            show(host);
        }
    }

    private static void show(Host host) throws Exception {
        System.out.print(host.screen());
        host.screenshot("target/screen.png");
        System.out.println("(screenshot: target/screen.png)");
    }
}
