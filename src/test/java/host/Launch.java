/*
 * launch() first sets the device state from system properties: installed packages, memory,
 * battery, id, storage, microphone and bindable services. It then opens the start activity and,
 * after each step (the start, each -Dcall, the broadcast), runs settle(). settle() pumps the main
 * looper and follows what the code set off: activities started for a result, finishing activities
 * with their results, started services, new SurfaceViews and new toasts. It stops once nothing has
 * moved for a while. The activity bookkeeping is kept in step across open() and finish(): the
 * stack plus three identity maps from each activity to its controller, caller and request code.
 * Calls are parsed by split(), call() and convert() and run by reflection. The static field last
 * carries one call's result into the next call's $ argument. print() and png() read the shown root
 * views from WindowManagerGlobal.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stub.nativelib.VoiceDevice;
import stub.server.StubServer;

/**
 * The launcher's part, and no more: starts the Activity named by -Dstart=<class> with the extras
 * -Dextra.<key>=<value>, makes the calls -Dcall=<method>(<args>);... as the engine's script would
 * (static, or on the started Activity; Class.method for another class), then sets the device's network
 * -Dnetwork=none|wifi|mobile and sends the broadcast -Dbroadcast=<action> (with the same extras), lets
 * the main looper run, runs the services the code starts, prints the texts of the views on top and
 * saves target/launch-<name>.png.
 * Run: mvn test -Dtest=Launch -Dstart=... (mvn test alone does not run it); -Dhost.config=<name> runs it
 * under a second configuration (HostRunner), e.g. qualelio for the Unity game's channel 1.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the screen for the PNG
public class Launch {

    /**
     * Each opened activity maps to its controller, which finish() uses to run pause, stop and
     * destroy. Identity keys keep activities distinct whatever their equals does.
     */
    private final Map<Activity, ActivityController<?>> started = new IdentityHashMap<>();
    /**
     * Activities in opening order: index 0 is the start activity and the last entry is the top
     * one.
     */
    private final List<Activity> stack = new ArrayList<>();
    /**
     * How many of the shadow's shown toasts have already been printed; that list only grows.
     */
    private int toastsSeen;

    @Test
    public void launch() throws Exception {
        // Without -Dstart the test prints usage and passes, which is why a plain mvn test run does
        // nothing here.
        String start = System.getProperty("start");
        if (start == null) {
            System.out.println("usage: mvn test -Dtest=Launch -Dstart=<activity class> [-Dextra.<key>=<value>] [-Dcall=<method>(<args>);...] [-Dnetwork=none|wifi|mobile] [-Dbroadcast=<action>]");
            return;
        }
        // Resource qualifiers are set before anything is built, so the start activity inflates
        // with them.
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        System.out.println("== server " + StubServer.start());
        // The device: the media decoder plays any clip it is given in one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The device's other apps: -Dinstalled=<package>,... (WeChat, com.tencent.mm, for the share jobs).
        for (String pkg : System.getProperty("installed", "").split(",")) {
            if (!pkg.isEmpty()) {
                PackageInfo info = new PackageInfo();
                info.packageName = pkg;
                shadowOf(app.getPackageManager()).installPackage(info);
            }
        }
        // The device's memory, as the JVM sees its own.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // availMem is the max heap minus the heap in use. A 4096 MiB max with 512 MiB total and
        // 200 MiB free gives 4096 - 312 = 3784 MiB.
        memory.totalMem = Runtime.getRuntime().maxMemory();
        memory.availMem = memory.totalMem - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The device: its battery (-Dbattery, percent), its id, a mounted sdcard and the app's storage with the
        // host disk's space, and its voice parts (the microphone hands out the samples of -Dmic).
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", Integer.getInteger("battery", 80)).putExtra("scale", 100));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b3d7e64");
        File sdcard = new File(RuntimeEnvironment.getTempDirectory().create("storage").toFile(), "sdcard0");
        sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers StatFs figures for the parent of the app's files dir and for the sdcard, in
        // ShadowStatFs blocks taken from the host disk holding each path.
        for (File disk : new File[] {app.getFilesDir().getParentFile(), sdcard}) {
            ShadowStatFs.registerStats(disk, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        }
        // Without -Dmic, install gets null.
        VoiceDevice.install(System.getProperty("mic") == null ? null : VoiceDevice.parse(System.getProperty("mic")));
        // Done before the start activity is built, so binds made during its creation already find
        // a binder.
        bindableServices(app);
        Intent intent = extras(new Intent(app, Class.forName(start)));
        System.out.println("== start " + start + " " + intent.getExtras());
        // A null caller and request code -1 mean finish() never delivers this activity's result.
        open(intent, null, -1);
        settle();
        String calls = System.getProperty("call");
        if (calls != null) {
            // Split on ';' outside quotes and brackets, so a quoted argument may itself contain
            // ';'.
            for (String call : split(calls, ';')) {
                if (!call.trim().isEmpty()) {
                    // on is null: the method comes from the named class or from the start
                    // activity.
                    call(call.trim(), null);
                    settle();
                }
            }
        }
        // Applied only after all calls, so the calls run with the network as the device had it
        // before.
        network(app, System.getProperty("network"));
        String broadcast = System.getProperty("broadcast");
        if (broadcast != null) {
            // The broadcast carries the same -Dextra values as the start intent.
            Intent sent = extras(new Intent(broadcast));
            System.out.println("== broadcast " + broadcast + " " + sent.getExtras());
            app.sendBroadcast(sent);
            settle();
        }
        print();
        if (VoiceDevice.playedSamples > 0) {
            System.out.println(VoiceDevice.report());
        }
        // The PNG is named after the simple class name: a.b.MainActivity gives
        // target/launch-MainActivity.png.
        png(start.substring(start.lastIndexOf('.') + 1));
    }

    /** The device: the network after the calls, -Dnetwork=none|wifi|mobile (4G). */
    private static void network(Application app, String network) {
        // Without -Dnetwork the device's network is left as it was.
        if (network == null) {
            return;
        }
        boolean wifi = network.equals("wifi");
        // "none" clears the active network and "wifi" gives Wi-Fi with subtype 0. Any other word,
        // not only "mobile", gives a mobile LTE connection.
        NetworkInfo info = network.equals("none") ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                wifi ? 0 : TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        System.out.println("== network " + network);
    }

    /** The extras -Dextra.<key>=<value>. */
    private static Intent extras(Intent intent) {
        // Every property starting with "extra." becomes a String extra named by the rest:
        // -Dextra.level=3 puts "level" = "3", never an int.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                intent.putExtra(key.substring(6), System.getProperty(key));
            }
        }
        return intent;
    }

    /**
     * The system's part for bindService: each exported service of the manifest (one that other apps
     * bind) is created, and its binder is what bindService connects to. The app's own services are
     * bound by their class: one that has a binder to give is created, and an Intent naming it connects
     * to that binder.
     */
    public static void bindableServices(Application app) throws Exception {
        // GET_SERVICES is needed for info.services to be filled. It is null when the manifest
        // declares no service.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) {
            return;
        }
        for (ServiceInfo service : info.services) {
            Class<?> cls;
            try {
                // Declared services whose class cannot be loaded in the test are skipped.
                cls = Class.forName(service.name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            ComponentName component = new ComponentName(service.packageName, service.name);
            if (!service.exported) {
                Intent own = new Intent().setComponent(component);
                // onBind is first asked of a service not yet created, only to learn whether it
                // hands out a binder. If it does, a second instance is created and its binder is
                // registered for that intent.
                ServiceController<? extends Service> controller = Robolectric.buildService(cls.asSubclass(Service.class), own);
                if (controller.get().onBind(own) != null) {
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(own, component,
                            controller.create().get().onBind(own));
                }
                continue;
            }
            // Exported services are always created. Their onBind result is registered by
            // component, even when it is null.
            Service created = Robolectric.buildService(cls.asSubclass(Service.class), new Intent().setComponent(component))
                    .create().get();
            IBinder binder = created.onBind(new Intent().setComponent(component));
            shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
        }
    }

    /** Starts an Activity the way the system does, and delivers its result to the one that asked for it. */
    private void open(Intent intent, Activity from, int requestCode) throws Exception {
        // The intent must name a component; startFrom resolves implicit intents before calling
        // this.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        ActivityController<?> controller = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent);
        // setup() runs the activity through create, start, resume and visible before it joins the
        // stack.
        Activity activity = controller.setup().get();
        // All four structures are keyed by the same activity and filled together; finish() removes
        // it from each.
        started.put(activity, controller);
        stack.add(activity);
        activityParents.put(activity, from);
        requestCodes.put(activity, requestCode);
    }

    private final Map<Activity, Activity> activityParents = new IdentityHashMap<>();
    private final Map<Activity, Integer> requestCodes = new IdentityHashMap<>();

    /** Runs the main looper and what the code started (activities, finishing, results) until nothing moves. */
    private void settle() throws Exception {
        // -Dwait caps the whole settle in wall-clock milliseconds (default 3000).
        long wait = Long.getLong("wait", 3000);
        long end = System.currentTimeMillis() + wait;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            // Pending main-looper work counts as movement, even when the helpers below find
            // nothing.
            boolean moved = !shadowOf(Looper.getMainLooper()).isIdle();
            // Each round advances the looper clock 100 ms, so delayed posts run while only about
            // 20 ms of real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // |= runs every helper each round rather than stopping at the first that reports
            // movement.
            moved |= followActivities();
            moved |= followServices();
            moved |= createSurfaces();
            moved |= printToasts();
            if (moved) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > Long.getLong("quiet", 600)) {
                break;
            }
            Thread.sleep(20);
        }
    }

    /** The device: the window system creates the surface of each SurfaceView on screen. */
    private boolean createSurfaces() {
        // Collects every view of every shown window, dialogs included.
        boolean moved = false;
        List<View> views = new ArrayList<>();
        for (View root : windows()) {
            collect(root, views);
        }
        for (View view : views) {
            // surfaces.add is false for a view seen before, so each SurfaceView gets
            // surfaceCreated at most once.
            if (view instanceof SurfaceView && surfaces.add(view)) {
                SurfaceView surface = (SurfaceView) view;
                for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                    // Movement is reported only when there was a callback to call.
                    moved = true;
                    try {
                        callback.surfaceCreated(surface.getHolder());
                    } catch (RuntimeException e) {
                        // A failing callback is printed, and the remaining callbacks and views
                        // still run.
                        System.out.println("== surface error " + e);
                    }
                }
            }
        }
        return moved;
    }

    /**
     * Identity set of SurfaceViews already given their surface.
     */
    private final java.util.Set<View> surfaces = java.util.Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Depth-first, with the view itself before its children.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private boolean followActivities() throws Exception {
        boolean moved = false;
        ShadowActivity.IntentForResult next;
        // Only the first activity's shadow is polled for starts for a result. Each start found is
        // opened above the current top, and the top becomes its parent for the result.
        while (!stack.isEmpty() && (next = shadowOf(stack.get(0)).getNextStartedActivityForResult()) != null) {
            moved = true;
            // Also takes the next intent off the application's started-activity queue, so that
            // queue does not keep starts already followed here.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            startFrom(next.intent, stack.get(stack.size() - 1), next.requestCode);
        }
        // Iterates over a copy because finish() removes entries from the stack.
        for (Activity activity : new ArrayList<>(stack)) {
            if (activity.isFinishing()) {
                moved = true;
                finish(activity);
            }
        }
        return moved;
    }

    /**
     * One controller per service class, created on its first start and reused for later starts.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    /**
     * Start ids run from 1 and are shared by all services.
     */
    private int startId;

    /**
     * The system's part for startService: a service of the app that handles starts (onStartCommand) is
     * created once, and each start reaches it. Robolectric lists bound services among the started ones;
     * those that only bind are left to bindService.
     */
    private boolean followServices() {
        boolean moved = false;
        Intent next;
        // Drains every start recorded since the last round.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls;
            try {
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
                // getMethod finds the public onStartCommand. If Service itself declares it, the
                // class does not override it, so it only binds and is skipped without counting as
                // movement.
                if (cls.getMethod("onStartCommand", Intent.class, int.class, int.class).getDeclaringClass() == Service.class) {
                    continue;
                }
            } catch (Exception | LinkageError e) {
                System.out.println("== outside service " + next);
                continue;
            }
            moved = true;
            System.out.println("== service " + cls.getName());
            try {
                ServiceController<? extends Service> controller = services.get(cls);
                if (controller == null) {
                    controller = Robolectric.buildService(cls, next).create();
                    services.put(cls, controller);
                }
                // Each start delivers its own intent, with flags 0 and the next start id.
                controller.withIntent(next).startCommand(0, ++startId);
            } catch (Exception | LinkageError e) {
                System.out.println("== service error " + e);
            }
        }
        return moved;
    }

    private void startFrom(Intent intent, Activity from, int requestCode) throws Exception {
        if (intent.getComponent() == null) {
            // An implicit intent is resolved through the package manager; when nothing matches, it
            // is printed and dropped.
            ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
            if (info == null) {
                System.out.println("== outside intent " + intent + " " + intent.getExtras());
                return;
            }
            // Makes the intent explicit, so open() can load the class.
            intent.setClassName(info.packageName, info.name);
        }
        System.out.println("== started " + intent.getComponent().getClassName() + " " + intent.getExtras());
        try {
            // A resolved activity whose class is not on the test classpath is printed as outside
            // and not opened.
            Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("== outside activity " + intent.getComponent().getClassName());
            return;
        }
        open(intent, from, requestCode);
    }

    private void finish(Activity activity) {
        // The result is read before the controller destroys the activity.
        int code = shadowOf(activity).getResultCode();
        Intent data = shadowOf(activity).getResultIntent();
        System.out.println("== finished " + activity.getClass().getName() + " result " + code + " "
                + (data == null ? "" : data.getExtras()));
        stack.remove(activity);
        ActivityController<?> controller = started.remove(activity);
        Activity parent = activityParents.remove(activity);
        // Every activity on the stack has a code, because open() stores one with it.
        int requestCode = requestCodes.remove(activity);
        controller.pause().stop().destroy();
        // A result is delivered only when the request code is 0 or more and the parent is still on
        // the stack. The start activity (-1) never delivers one, and a result is dropped if its
        // parent has already finished.
        if (parent != null && requestCode >= 0 && stack.contains(parent)) {
            // The finished activity's own intent is passed as the request intent.
            shadowOf(parent).receiveResult(activity.getIntent(), code, data);
        }
    }

    private boolean printToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        boolean moved = false;
        // Prints only toasts shown since the last call.
        while (toastsSeen < toasts.size()) {
            System.out.println("== toast " + text(toasts.get(toastsSeen++)));
            moved = true;
        }
        return moved;
    }

    /** The texts of a toast's own view, or the text it was made with. */
    private static String text(Toast toast) {
        // When the toast has a view, its visible non-empty TextViews are joined with " | ".
        if (toast.getView() != null) {
            List<View> views = new ArrayList<>();
            collect(toast.getView(), views);
            List<String> texts = new ArrayList<>();
            for (View view : views) {
                if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                        && ((TextView) view).getText().length() > 0) {
                    texts.add(((TextView) view).getText().toString());
                }
            }
            if (!texts.isEmpty()) {
                return String.join(" | ", texts);
            }
        }
        // Otherwise the text comes from ShadowToast's latest toast.
        return ShadowToast.getTextOfLatestToast();
    }

    /** -Dcall step: name(args), Class.name(args), a.b.Class.name(args), or a.b.Class.get().name(args). */
    private Object call(String call, Object on) throws Exception {
        // Splits a chain at its first "()." because the name part cannot contain '('.
        // "a.b.Cls.get().start(3)" first calls a.b.Cls.get() and then start(3) on its result.
        java.util.regex.Matcher chain = java.util.regex.Pattern.compile("^([\\w.$]+)\\(\\)\\.(.+)$").matcher(call);
        if (chain.matches()) {
            return call(chain.group(2), call(chain.group(1) + "()", on));
        }
        // The arguments lie between the first '(' and the last ')', so nested parentheses stay
        // inside one argument.
        int open = call.indexOf('(');
        String target = call.substring(0, open).trim();
        List<String> args = split(call.substring(open + 1, call.lastIndexOf(')')), ',');
        // "name()" splits into one empty string, which means zero arguments.
        if (args.size() == 1 && args.get(0).trim().isEmpty()) {
            args.clear();
        }
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        Activity first = stack.isEmpty() ? null : stack.get(0);
        // With no owner given, the class is that of on, or else of the start activity. It is null
        // when the stack is empty.
        Class<?> cls = on != null ? on.getClass() : first == null ? null : first.getClass();
        String name = target;
        int dot = target.lastIndexOf('.');
        // An owner is tried as a full class name first, then relative to the start activity's
        // package: "Utils.f()" loads <that package>.Utils.
        if (dot > 0) {
            String owner = target.substring(0, dot);
            name = target.substring(dot + 1);
            try {
                cls = Class.forName(owner);
            } catch (ClassNotFoundException e) {
                cls = Class.forName(first.getClass().getPackage().getName() + "." + owner);
            }
        }
        // Only name and argument count are compared. Among overloads with the same count,
        // whichever getDeclaredMethods lists first is used.
        Method method = find(cls, name, args.size());
        if (method == null) {
            throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
        }
        method.setAccessible(true);
        Object receiver = null;
        if (!Modifier.isStatic(method.getModifiers())) {
            // An instance method runs on the chained object if there is one, else on the top
            // activity if it fits the class, else on the start activity.
            receiver = on != null ? on : cls.isInstance(top) ? top : first;
        }
        Object[] values = new Object[args.size()];
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < values.length; i++) {
            // Each argument is converted to the declared parameter type at the same position.
            values[i] = convert(args.get(i).trim(), types[i], top);
        }
        Object result = method.invoke(receiver, values);
        // Stored even when null, so a following $ receives null after a void call.
        last = result;
        System.out.println("== call " + (on == null ? "" : on.getClass().getSimpleName() + ".") + call + " -> "
                + (result instanceof byte[] ? bytes((byte[]) result) : result));
        return result;
    }

    /**
     * Walks the class and its superclasses, private methods included; interface default methods
     * are not declared there, so they are not found.
     */
    private static Method find(Class<?> cls, String name, int count) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == count) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The result of the previous call, passed on by the argument $. */
    private static Object last;

    private static String bytes(byte[] data) {
        // Shows the length and at most the first 16 bytes, each as two hex digits: {1, -1} gives
        // "byte[2] 01 ff".
        StringBuilder head = new StringBuilder("byte[" + data.length + "]");
        for (int i = 0; i < Math.min(16, data.length); i++) {
            head.append(String.format(" %02x", data[i]));
        }
        return head.toString();
    }

    private static Object convert(String arg, Class<?> type, Activity top) {
        // $ yields the last result whatever the parameter type.
        if (arg.equals("$")) {
            return last;
        }
        // Surrounding single quotes are stripped first, so a quoted 'null' still becomes null
        // below.
        if (arg.length() >= 2 && arg.startsWith("'") && arg.endsWith("'")) {
            arg = arg.substring(1, arg.length() - 1);
        }
        // Bad numbers throw NumberFormatException; for booleans, any text other than "true" in any
        // case gives false.
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(arg);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(arg);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(arg);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(arg);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(arg);
        } else if (Context.class.isAssignableFrom(type)) {
            return top;
        } else if (arg.equals("null")) {
            return null;
        }
        // Any other type receives the text unchanged; invoke rejects it if the parameter cannot
        // hold a String.
        return arg;
    }

    /** Splits at sep outside quotes and brackets. */
    private static List<String> split(String s, char sep) {
        List<String> out = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        StringBuilder cur = new StringBuilder();
        // Quotes and brackets stay in the pieces; only the separators are dropped. "f('a;b');g(1)"
        // split at ';' gives "f('a;b')" and "g(1)", and an empty string gives one empty piece.
        for (char c : s.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && (c == '(' || c == '{' || c == '[')) {
                depth++;
            } else if (!quoted && (c == ')' || c == '}' || c == ']')) {
                depth--;
            } else if (!quoted && depth == 0 && c == sep) {
                out.add(cur.toString());
                cur.setLength(0);
                continue;
            }
            cur.append(c);
        }
        out.add(cur.toString());
        return out;
    }

    /** The windows on screen, bottom first: activities and dialogs. */
    private static List<View> windows() {
        List<View> out = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            // Only roots that are shown are kept, so hidden windows are neither printed nor drawn.
            if (root != null && root.isShown()) {
                out.add(root);
            }
        }
        return out;
    }

    private void print() {
        System.out.println("== screen");
        for (View root : windows()) {
            Object owner = root.getContext();
            // Labels a root by its Activity class when its context is one, otherwise by the window
            // title of its layout params.
            System.out.println("  [window] " + root.getClass().getSimpleName() + " "
                    + (owner instanceof Activity ? owner.getClass().getName()
                    : root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle() : ""));
            print(root, "    ");
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Resolving the entry name can throw for ids without a resource entry; then the
                // raw number is printed.
                id = "#" + view.getResources().getResourceEntryName(view.getId()) + " ";
            } catch (Exception e) {
                id = "#" + view.getId() + " ";
            }
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // The hint is shown only when the text is empty.
            String hint = tv.getText().length() == 0 && tv.getHint() != null ? " (hint: " + tv.getHint() + ")" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + "\"" + tv.getText() + "\"" + hint);
        } else if (view instanceof WebView) {
            System.out.println(indent + "WebView " + id + shadowOf((WebView) view).getLastLoadedUrl());
        }
        // Children are printed with the same indent, so each window is listed flat.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private void png(String name) throws Exception {
        List<View> windows = windows();
        // The canvas takes the largest width and the largest height among the windows.
        int w = 0;
        int h = 0;
        for (View root : windows) {
            w = Math.max(w, root.getWidth());
            h = Math.max(h, root.getHeight());
        }
        // No window has been laid out, so no PNG is written.
        if (w == 0 || h == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : windows) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            // A window asking to dim what lies behind it gets a black layer of alpha 150 over
            // everything drawn so far.
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(150, 0, 0, 0));
            }
            int save = canvas.save();
            // Each window is centred: a 800 x 600 dialog on a 1080 x 1920 canvas is drawn at (140,
            // 660).
            canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        File file = new File("target/launch-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== png " + file);
    }
}
