/*
 * Stand-in for the phone (the host program): plays the phone's part for the start (host.Start) and
 * the tests. Inside a Robolectric sandbox it grants the app's permissions, turns Bluetooth on, joins a
 * Wi-Fi network, launches the launcher activity, keeps the app's activity stack (Robolectric starts
 * none by itself), hands results back, plays outside apps started for a result, and performs the
 * user's actions one line at a time.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvelin.jyd.activity.external.Activity_Login;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Phone {
    /** One activity of the app on the stack: its controller, who started it, and the request code (-1: none). */
    private static class Entry {
        ActivityController<? extends Activity> c;
        Entry starter;
        Intent intent;
        int code;
    }

    /** A user action that cannot be done; printed as one {@code error:} line. */
    private static class Err extends RuntimeException {
        Err(String m) {
            super(m);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    private final StringBuilder out = new StringBuilder();
    /** The units in range that the {@code unit} action can name (the start places them). */
    final List<AirConditioner> units = new ArrayList<>();
    private int toastsSeen;
    /** The last outside app started for a result, and the activity that waits for it. */
    private Intent pending;
    private Entry pendingStarter;

    /** Sets up the phone and launches the app's launcher activity; prints what the start shows. */
    public static Phone boot() {
        Phone p = new Phone();
        Application app = p.app;
        try {
            String[] perms = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (perms != null) shadowOf(app).grantPermissions(perms);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        BluetoothAdapter bt = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bt).setEnabled(true);
        shadowOf(bt).setState(BluetoothAdapter.STATE_ON);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo wi = ShadowWifiInfo.newInstance();
        ShadowWifiInfo sw = Shadow.extract(wi);
        sw.setSSID(System.getProperty("ssid", "HomeWiFi"));
        sw.setBSSID("02:00:00:00:01:00");
        sw.setSupplicantState(SupplicantState.COMPLETED);
        sw.setNetworkId(1);
        shadowOf(wm).setConnectionInfo(wi);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        p.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, Activity_Login.class), -1);
        p.settle();
        System.out.print(p.take());
        return p;
    }

    /** Performs one action line and returns what it printed (never throws). */
    public String run(String line) {
        String[] w = line.trim().split("\\s+", 3);
        String rest = line.trim().substring(w[0].length()).trim();
        try {
            switch (w[0]) {
                case "screen": settle(); out.append(screen()); break;
                case "tap": tap(w); break;
                case "type": type(w); break;
                case "seek": seek(w); break;
                case "press": press(w); break;
                case "pull": pull(w); break;
                case "back": back(); break;
                case "unit": unit(rest); break;
                case "wait": advance((long) (num(w, 1) * 1000), true); break;
                case "answer": answer(rest); break;
                case "shot": shot(rest); break;
                default: throw new Err("unknown action " + w[0]);
            }
            settle();
        } catch (Err e) {
            say("error: " + e.getMessage());
        } catch (Throwable t) {
            say("error: " + t);
            t.printStackTrace();
        }
        return take();
    }

    /** The activity on top, or null when the app has none open. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).c.get();
    }

    /** The showing dialog shown last that belongs to the top activity (or to none), else null. */
    public Dialog topDialog() {
        List<Dialog> l = ShadowDialog.getShownDialogs();
        Activity a = top();
        for (int i = l.size() - 1; i >= 0; i--) {
            Dialog d = l.get(i);
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (!(c instanceof Activity) || c == a)) return d;
        }
        return null;
    }

    /**
     * Runs the main looper until nothing more happens, letting background threads run; moves the
     * clock forward only to tasks due soon, by at most one second in all.
     */
    public void settle() {
        advance(1000, false);
    }

    /** The top activity, the dialog over it, every visible view with an id, and list rows. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity a = top();
        b.append("activity: ").append(a == null ? "none" : type(a.getClass())).append('\n');
        Dialog d = topDialog();
        if (d != null) {
            b.append("dialog: ").append(type(d.getClass())).append('\n');
            list(d.getWindow().getDecorView(), "    ", b);
        }
        if (a != null) list(a.getWindow().getDecorView(), "  ", b);
        return b.toString();
    }

    /** The visible view with that id name, in the top dialog first, else in the top activity; null if none. */
    public View find(String idName) {
        for (String pkg : new String[]{app.getPackageName(), "android"}) {
            int id = app.getResources().getIdentifier(idName, "id", pkg);
            for (View root : id == 0 ? new ArrayList<View>() : roots()) {
                View v = search(root, id);
                if (v != null) return v;
            }
        }
        return null;
    }

    // ---- actions

    private void tap(String[] w) {
        if (w.length < 2) throw new Err("tap what?");
        if (w[1].equals("ROW")) {
            ViewGroup l = list();
            View r = row(l, (int) num(w, 2));
            if (l instanceof AdapterView && !r.hasOnClickListeners()) {
                AdapterView<?> av = (AdapterView<?>) l;
                int pos = av.getPositionForView(r);
                av.performItemClick(r, pos, av.getItemIdAtPosition(pos));
            } else {
                r.performClick();
            }
            return;
        }
        View v;
        if (w.length > 2) {
            v = search(row(list(), (int) num(w, 2)), idOf(w[1]));
            if (v == null) throw new Err("no view " + w[1] + " in row " + w[2]);
        } else {
            v = need(w[1]);
        }
        // A touch on a view that takes no clicks (even one with a listener the app made
        // unclickable) goes to the nearest parent that does.
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
        if (!c.isClickable()) {
            say("not clickable: " + w[1]);
            return;
        }
        if (!c.isEnabled()) {
            say("disabled: " + w[1]);
            return;
        }
        c.performClick();
    }

    private void type(String[] w) {
        View v = need(w.length > 1 ? w[1] : "");
        if (!(v instanceof EditText)) throw new Err(w[1] + " is not a text field");
        EditText e = (EditText) v;
        e.requestFocus();
        e.setText(w.length > 2 ? w[2] : "");
        e.setSelection(e.getText().length());
    }

    private void seek(String[] w) {
        View v = need(w.length > 1 ? w[1] : "");
        if (!(v instanceof SeekBar)) throw new Err(w[1] + " is not a slider");
        SeekBar s = (SeekBar) v;
        SeekBar.OnSeekBarChangeListener l = ((ShadowSeekBar) Shadow.extract(s)).getOnSeekBarChangeListener();
        if (l != null) l.onStartTrackingTouch(s);
        s.setProgress((int) num(w, 2));
        if (l != null) l.onStopTrackingTouch(s);
    }

    private void press(String[] w) {
        View v = need(w.length > 1 ? w[1] : "");
        long ms = (long) num(w, 2);
        float x = Math.max(1, v.getWidth() / 2f), y = Math.max(1, v.getHeight() / 2f);
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
        advance(ms, true);
        touch(v, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
    }

    /** Drags the view 300 px down from near its top edge, or with "up" the same way back up. */
    private void pull(String[] w) {
        View v = need(w.length > 1 ? w[1] : "");
        boolean up = w.length > 2 && w[2].equals("up");
        if (w.length > 2 && !up) throw new Err("pull ID or pull ID up");
        float x = Math.max(1, v.getWidth() / 2f), from = up ? 310 : 10, step = up ? -30 : 30;
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN, x, from);
        for (int i = 1; i <= 10; i++) touch(v, t, t + 16 * i, MotionEvent.ACTION_MOVE, x, from + step * i);
        touch(v, t, t + 176, MotionEvent.ACTION_UP, x, from + step * 10);
    }

    /** The unit with that Bluetooth name acts by itself: DP VALUE, offline, online, leave or nojoin. */
    private void unit(String rest) {
        String[] a = rest.split("\\s+");
        AirConditioner u = null;
        for (AirConditioner c : units) if (c.bleName.equals(a[0])) u = c;
        if (u == null) throw new Err("no unit " + a[0] + " in range");
        String what = a.length > 1 ? a[1] : "";
        switch (what) {
            case "offline":
            case "online":
                if (!u.setOnline(what.equals("online"))) throw new Err(a[0] + " has not joined the cloud");
                break;
            case "leave": u.leaveRange(); break;
            case "nojoin": u.neverJoin(true); break;
            default:
                if (a.length != 3) throw new Err("unit NAME DP VALUE, or unit NAME offline|online|leave|nojoin");
                if (!u.change(a[1], a[2])) throw new Err(a[0] + " keeps no DP " + a[1] + " that takes " + a[2]);
        }
    }

    private void back() {
        Dialog d = topDialog();
        if (d != null) {
            d.onBackPressed();
            return;
        }
        Activity a = top();
        if (a == null) throw new Err("no activity");
        a.onBackPressed();
        // Robolectric's Activity.onBackPressed marks the activity finished without calling finish();
        // the platform calls finish(), which the app may override.
        if (a.isFinishing()) {
            shadowOf(a).resetIsFinishing();
            a.finish();
        }
    }

    /** Plays the outside app that the app started for a result last: returns FILE, or cancels. */
    private void answer(String arg) throws Exception {
        if (pending == null || !stack.contains(pendingStarter)) throw new Err("no outside app waits for an answer");
        if (arg.isEmpty()) throw new Err("answer FILE or answer cancel");
        Intent in = pending;
        Activity a = pendingStarter.c.get();
        pending = null;
        if (arg.equals("cancel")) {
            shadowOf(a).receiveResult(in, Activity.RESULT_CANCELED, null);
            return;
        }
        File f = new File(arg).getAbsoluteFile();
        if (!f.isFile()) throw new Err("no file " + arg);
        Bundle x = in.getExtras();
        Object o = x == null ? null : x.get(MediaStore.EXTRA_OUTPUT);
        Uri to = o instanceof Uri ? (Uri) o : o instanceof String ? Uri.parse((String) o) : null;
        if (to != null && "file".equals(to.getScheme())) {
            File t = new File(to.getPath());
            if (t.getParentFile() != null) t.getParentFile().mkdirs();
            Files.copy(f.toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else if (to != null) {
            try (OutputStream os = app.getContentResolver().openOutputStream(to)) {
                Files.copy(f.toPath(), os);
            }
        }
        shadowOf(a).receiveResult(in, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Draws the top activity, and the dialog over it dimmed, to a PNG file. */
    private void shot(String file) throws Exception {
        Activity a = top();
        if (a == null) throw new Err("no activity");
        if (file.isEmpty()) throw new Err("shot FILE.png");
        View base = sized(a.getWindow().getDecorView());
        int w = base.getWidth(), h = base.getHeight();
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.drawColor(Color.WHITE);
        base.draw(c);
        Dialog d = topDialog();
        if (d != null) {
            View dv = sized(d.getWindow().getDecorView());
            int g = d.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            c.drawColor(0x99000000);
            c.save();
            c.translate((w - dv.getWidth()) / 2f, g == Gravity.TOP ? 0 : g == Gravity.BOTTOM
                    ? h - dv.getHeight() : (h - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        File f = new File(file).getAbsoluteFile();
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        say("shot: " + file);
    }

    // ---- the looper, activities, toasts

    /**
     * Runs due tasks, lets background threads post, and moves the clock: with all, by budget ms in
     * steps of 100 ms; else only to tasks due within what is left of budget.
     */
    private void advance(long budget, boolean all) {
        ShadowLooper l = ShadowLooper.shadowMainLooper();
        long used = 0;
        for (int quiet = 0, i = 0; quiet < 3 && i < 10000; i++) {
            boolean busy = runDue();
            awaitBackground();
            nap(all ? 3 : 10);
            busy |= runDue();
            long left = budget - used;
            long next = l.getNextScheduledTaskTime().toMillis();
            long d = all ? left : next == 0 ? Long.MAX_VALUE : Math.max(1, next - SystemClock.uptimeMillis());
            if (left > 0 && d <= left) {
                long s = Math.min(100, d);
                l.idleFor(Duration.ofMillis(s));
                used += s;
                toasts();
                busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
        }
    }

    private boolean runDue() {
        ShadowLooper l = ShadowLooper.shadowMainLooper();
        boolean ran = false;
        for (int n = 0; n < 100000 && !l.isIdle(); n++) {
            l.runOneTask();
            toasts();
            ran = true;
        }
        ran |= activities();
        toasts();
        return ran;
    }

    /** Starts the activities the app asked for and removes the finished ones; true if any. */
    private boolean activities() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) started.add(0, r);
        shadowOf(app).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult s : started) start(s.intent, s.requestCode);
        boolean any = !started.isEmpty();
        for (Entry e : new ArrayList<>(stack)) {
            if (stack.contains(e) && e.c.get().isFinishing()) {
                finish(e);
                any = true;
            }
        }
        return any;
    }

    private void start(Intent in, int code) {
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        Class<? extends Activity> cls = appActivity(in);
        if (cls == null) {
            Bundle x = in.getExtras();
            Object o = x == null ? null : x.get(MediaStore.EXTRA_OUTPUT);
            say("outside: " + (in.getAction() != null ? in.getAction() : in.getComponent())
                    + (in.getData() != null ? " " + in.getData() : "") + (o != null ? " output=" + o : ""));
            if (code >= 0) {
                pending = in;
                pendingStarter = below;
            }
            return;
        }
        Entry e = new Entry();
        e.intent = in;
        e.code = code;
        e.starter = below;
        e.c = Robolectric.buildActivity(cls, in);
        if (below != null) below.c.pause();
        stack.add(e);
        try {
            e.c.setup();
        } catch (RuntimeException t) {
            stack.remove(e);
            if (below != null) below.c.resume();
            say("error: " + cls.getSimpleName() + " crashed: " + t);
            t.printStackTrace();
            return;
        }
        if (below != null) below.c.stop();
    }

    /** Removes a finished activity; hands its result to its starter and resumes the one below. */
    private void finish(Entry e) {
        boolean wasTop = stack.get(stack.size() - 1) == e;
        stack.remove(e);
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (wasTop) e.c.pause();
        if (wasTop && below != null) below.c.restart();
        if (e.code >= 0 && stack.contains(e.starter)) {
            ShadowActivity s = shadowOf(e.c.get());
            shadowOf(e.starter.c.get()).receiveResult(e.intent, s.getResultCode(), s.getResultIntent());
        }
        if (wasTop && below != null) below.c.resume();
        if (wasTop) e.c.stop();
        e.c.destroy();
    }

    /** The app's activity class that the intent opens, or null for an outside app. */
    private Class<? extends Activity> appActivity(Intent in) {
        String name = in.getComponent() != null ? in.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(in, 0);
            if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName))
                name = ri.activityInfo.name;
        }
        if (name == null) return null;
        try {
            Class<?> c = Class.forName(name, false, Phone.class.getClassLoader());
            return Activity.class.isAssignableFrom(c) ? c.asSubclass(Activity.class) : null;
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    /** Prints the toasts shown since the last look; the text is in the toast's view, else the shadow's. */
    private void toasts() {
        List<Toast> l = shadowOf(app).getShownToasts();
        for (; toastsSeen < l.size(); toastsSeen++) {
            Toast t = l.get(toastsSeen);
            String s = t.getView() != null ? texts(t.getView()) : null;
            if (s == null || s.isEmpty()) {
                try {
                    Field f = ShadowToast.class.getDeclaredField("text");
                    f.setAccessible(true);
                    s = String.valueOf(f.get(Shadow.extract(t)));
                } catch (ReflectiveOperationException e) {
                    s = ShadowToast.getTextOfLatestToast();
                }
            }
            say("toast: " + s);
        }
    }

    // ---- views

    private List<View> roots() {
        List<View> r = new ArrayList<>();
        Dialog d = topDialog();
        if (d != null) r.add(d.getWindow().getDecorView());
        if (top() != null) r.add(top().getWindow().getDecorView());
        return r;
    }

    private View need(String idName) {
        View v = find(idName);
        if (v == null) throw new Err("no view " + idName);
        return v;
    }

    private int idOf(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    private static View search(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = search(g.getChildAt(i), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The first visible list in the top dialog, else in the activity. */
    private ViewGroup list() {
        for (View root : roots()) {
            ViewGroup l = findList(root);
            if (l != null) return l;
        }
        throw new Err("no list");
    }

    private static ViewGroup findList(View v) {
        if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) return null;
        if (v instanceof AbsListView || v instanceof RecyclerView) return (ViewGroup) v;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            ViewGroup l = findList(g.getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static View row(ViewGroup list, int n) {
        List<View> r = rows(list);
        if (n < 1 || n > r.size()) throw new Err("no row " + n + " (" + r.size() + " shown)");
        return r.get(n - 1);
    }

    /** The visible item rows of a list, without a ListView's header and footer views. */
    private static List<View> rows(ViewGroup list) {
        List<View> r = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE) continue;
            if (list instanceof ListView) {
                ListView lv = (ListView) list;
                int pos = lv.getFirstVisiblePosition() + i;
                if (pos < lv.getHeaderViewsCount() || pos >= lv.getCount() - lv.getFooterViewsCount()) continue;
            }
            r.add(c);
        }
        return r;
    }

    private void list(View v, String ind, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = null;
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
                // Of the platform's own views only texts and bars (dialog message, buttons) are shown.
                if ("android".equals(v.getResources().getResourcePackageName(v.getId()))
                        && !(v instanceof TextView || v instanceof ProgressBar)) id = null;
            } catch (RuntimeException e) {
                id = null;
            }
        }
        boolean isList = v instanceof AbsListView || v instanceof RecyclerView;
        if (id == null && !isList) {
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                list(((ViewGroup) v).getChildAt(i), ind, b);
            return;
        }
        b.append(ind).append(id == null ? "-" : id).append(' ').append(type(v.getClass()));
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) b.append(" \"").append(flat(t.getText())).append('"');
            else if (t.getHint() != null) b.append(" hint \"").append(flat(t.getHint())).append('"');
        }
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate())
            b.append(' ').append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax());
        Boolean c = checked(v);
        if (c != null) b.append(c ? " [x]" : " [ ]");
        if (v.isSelected()) b.append(" selected");
        if (!v.isEnabled()) b.append(" disabled");
        if (isList) {
            List<View> rows = rows((ViewGroup) v);
            b.append(" (").append(rows.size()).append(" rows)\n");
            for (int i = 0; i < rows.size(); i++) b.append(ind).append("  row ").append(i + 1).append(": ").append(texts(rows.get(i))).append('\n');
            return;
        }
        b.append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            list(((ViewGroup) v).getChildAt(i), ind, b);
    }

    /** The texts (and checked marks) of the visible views under v, joined by " | ". */
    private static String texts(View v) {
        List<String> l = new ArrayList<>();
        collect(v, l);
        return String.join(" | ", l);
    }

    private static void collect(View v, List<String> l) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) l.add(flat(((TextView) v).getText()));
        Boolean c = checked(v);
        if (c != null) l.add(c ? "[x]" : "[ ]");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            collect(((ViewGroup) v).getChildAt(i), l);
    }

    /** A Checkable's state, or that of a view with an isChecked() method (the app's switch buttons); null if neither. */
    private static Boolean checked(View v) {
        if (v instanceof Checkable) return ((Checkable) v).isChecked();
        try {
            Method m = v.getClass().getMethod("isChecked");
            return m.getReturnType() == boolean.class ? (Boolean) m.invoke(v) : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String type(Class<?> c) {
        while (c.getSimpleName().isEmpty()) c = c.getSuperclass();
        return c.getSimpleName();
    }

    private static String flat(CharSequence s) {
        return s.toString().replace("\n", " / ");
    }

    private static View sized(View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 800);
        }
        return v;
    }

    private static void touch(View v, long down, long t, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static double num(String[] w, int i) {
        try {
            return Double.parseDouble(w[i]);
        } catch (RuntimeException e) {
            throw new Err("number expected after " + w[i - 1]);
        }
    }

    /**
     * Waits (real time, 2 s at most) while a thread of the app's own, such as the Bluetooth frame
     * queue's worker, is at work rather than parked, so the clock does not run ahead of it.
     */
    private static void awaitBackground() {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end && appThreadBusy()) {
            nap(1);
        }
    }

    private static boolean appThreadBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t == Thread.currentThread() || t.getState() == Thread.State.WAITING) continue;
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith("com.evvelin.")) return true;
            }
        }
        return false;
    }

    private static void nap(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void say(String s) {
        out.append(s).append('\n');
    }

    private String take() {
        String s = out.toString();
        out.setLength(0);
        return s;
    }
}
