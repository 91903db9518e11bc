/*
 * Adapts one object, target, to many listener and continuation interfaces so that a single class
 * can stand in for many small callbacks. Each method casts target to the one type that method
 * expects and then forwards to it or works on it, so an instance only works through the interface
 * method that matches what it was built with. A wrong pairing fails with a ClassCastException. The
 * heaviest path is a(File): it parses a tensor file, renames the tensor keys and wraps them as
 * model rules. It then either downloads each target list entry's rule file or passes that file to
 * a callback right away.
 */
package delegates;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;

import app.util.CommonUtils;

import com.applovin.impl.fi_2;
import com.applovin.impl.pt_2;
import com.applovin.mediation.adapter.MaxAdapter;
import com.facebook.appevents.ml.ModelManager;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.smaato.sdk.core.util.fi.NullableSupplier;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.TitleBar;
import com.zhpan.bannerview.BannerViewPager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.PasscodeLockActivity;
import xyz.fenvaria.messenger.activity.SetSecurityActivity;
import xyz.fenvaria.messenger.dialog.InputNumberDialog;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothManagerActivity;
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment;
import xyz.fenvaria.messenger.fragment.settings.GlobalSettingFragment;
import xyz.fenvaria.messenger.shared.activity.QuickMessagePopupActivity;

/**
 * A shared callback whose target's type depends on the interface method called. Only onActivityResult reads kind.
 */
public final class MixedCallback implements com.velvotra.core.AppLifecycleTracker.Callback, MaxAdapter.OnCompletionListener,
        download.DownloadTask.Callback, state.StateListener, Continuation, SuccessContinuation, transport.EventTransformer,
        NullableSupplier, ThinkDialogFragment.Builder.ViewBinder, widgets.WidgetController.Listener, androidx.activity.result.ActivityResultCallback,
        TitleBar.ButtonClickListener, settings.SettingsListener, InputNumberDialog.OnAddPrivateNumberListener,
        popup.PopupHelper.Listener, BannerViewPager.OnPageClickListener,
        app.autoreply.ConversationBgImageSelectorAdapter.ImageSelectorListener {
    /**
     * Fixed at construction and cast again on every call; its runtime type must match whichever
     * interface method the creator will invoke.
     */
    public final Object target;
    public final int kind;
    public MixedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * SuccessContinuation entry point: the success value is cast to Void, so only a null result
     * gets past the cast, and it is forwarded together with the target remote config.
     */
    @Override
    public Task then(Object o) {
        return FirebaseRemoteConfig.f((FirebaseRemoteConfig)target, (Void) o);
    }

    /**
     * Target must be a List of ModelManager.a_2 entries. Any failure in the parse, rename or wrap
     * stage leaves that stage's result null, and the method then returns without touching the
     * list.
     */
    @Override
    public void a(File file) {
        List slaves = (List) target;
        // Both checks run before the file is opened, so a null list or file throws before any
        // reading happens.
        CommonUtils.checkNotNullParameter(slaves, "$slaves");
        CommonUtils.checkNotNullParameter(file, "file");
        // The file holds a little-endian header length, a JSON header mapping tensor names to shapes,
        // and then the float data of each tensor in sorted name order.
        HashMap<String, ml.Tensor> initialRules = null;
        // While the crash guard reports ModelFiles as crashing, parsing is skipped, initialRules
        // stays null and nothing after this point does any work.
        if (!crashshield.CrashGuard.isCrashing(ml.ModelFiles.class)) {
            try (InputStream inputStream = new FileInputStream(file)) {
                // available() is taken as the whole file size; the buffer is sized from it and
                // filled with readFully.
                int available = inputStream.available();
                DataInputStream dataStream = new DataInputStream(inputStream);
                byte[] bytes = new byte[available];
                dataStream.readFully(bytes);
                dataStream.close();
                // Four bytes are needed for the header length, so a shorter file yields no
                // tensors.
                if (available >= 4) {
                    ByteBuffer headerBuffer = ByteBuffer.wrap(bytes, 0, 4);
                    headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    int headerLength = headerBuffer.getInt();
                    // offset is the first byte after the header: a header length of 20 puts tensor
                    // data at byte 24, and the file must be at least that long.
                    int offset = headerLength + 4;
                    if (available >= offset) {
                        String headerText = new String(bytes, 4, headerLength, encoding.CharsetConstants.DEFAULT_CHARSET);
                        JSONObject header = new JSONObject(headerText);
                        JSONArray names = header.names();
                        int length = names.length();
                        String[] keys = new String[length];
                        for (int k = 0; k < length; k++) {
                            keys[k] = names.getString(k);
                        }
                        // Data blocks are consumed in this sorted key order, so changing the
                        // ordering here would assign every block to the wrong name.
                        if (length > 1) {
                            Arrays.sort(keys);
                        }
                        HashMap<String, ml.Tensor> parsed = new HashMap<>();
                        boolean complete = true;
                        for (String key : keys) {
                            if (key == null) {
                                continue;
                            }
                            JSONArray shapeArray = header.getJSONArray(key);
                            int dimensions = shapeArray.length();
                            int[] shape = new int[dimensions];
                            // count is the product of the dimensions; an empty shape leaves it at
                            // 1, which means a single float.
                            int count = 1;
                            for (int k = 0; k < dimensions; k++) {
                                shape[k] = shapeArray.getInt(k);
                                count *= shape[k];
                            }
                            // Each element is a 4-byte float: shape [2, 3] gives count 6 and
                            // byteCount 24, so from offset 24 the block ends at 48 and the file
                            // must hold at least 48 bytes.
                            int byteCount = count * 4;
                            int end = offset + byteCount;
                            // A block that runs past the end discards every tensor read so far,
                            // not just this one.
                            if (end > available) {
                                complete = false;
                                break;
                            }
                            ByteBuffer dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount);
                            dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            ml.Tensor tensor = new ml.Tensor(shape);
                            dataBuffer.asFloatBuffer().get(tensor.data, 0, count);
                            parsed.put(key, tensor);
                            // Advancing offset makes the next key read the block that directly
                            // follows this one.
                            offset = end;
                        }
                        if (complete) {
                            initialRules = parsed;
                        }
                    }
                }
            } catch (Exception e) {
            } catch (Throwable e) {
                crashshield.CrashGuard.handleThrowable(e, ml.ModelFiles.class);
            }
        }
        // Second stage: tensor keys are renamed through ModelRules.keyMapping. Keys missing from
        // the mapping keep their own name, and if the mapping cannot be read, every key is kept.
        HashMap<String, ml.Tensor> mappedRules = null;
        if (initialRules != null) {
            HashMap<String, ml.Tensor> renamed = new HashMap<>();
            Map<String, String> keyMapping;
            if (!crashshield.CrashGuard.isCrashing(ml.ModelRules.class)) {
                try {
                    keyMapping = ml.ModelRules.keyMapping;
                } catch (Throwable e) {
                    crashshield.CrashGuard.handleThrowable(e, ml.ModelRules.class);
                    keyMapping = null;
                }
            } else {
                keyMapping = null;
            }
            boolean complete = true;
            for (Map.Entry<String, ml.Tensor> entry : initialRules.entrySet()) {
                String key = entry.getKey();
                if (keyMapping != null && keyMapping.containsKey(entry.getKey())) {
                    key = keyMapping.get(entry.getKey());
                    // A key that maps to a null name voids the whole renamed map, so no rules are
                    // built.
                    if (key == null) {
                        complete = false;
                        break;
                    }
                }
                // If two source keys are renamed to the same name, only the one visited later in
                // HashMap order remains.
                renamed.put(key, entry.getValue());
            }
            if (complete) {
                mappedRules = renamed;
            }
        }
        // The ModelRules constructor may throw; that leaves the wrapper null and the list is never
        // walked.
        ml.ModelRules modelRuleWrapper = null;
        if (mappedRules != null) {
            try {
                modelRuleWrapper = new ml.ModelRules(mappedRules, null);
            } catch (Exception e) {
            }
        }
        if (modelRuleWrapper != null) {
            Iterator iteratorSlaves = slaves.iterator();
            while (true) {
                // i stays 0, so the download task always receives an empty argument array.
                int i = 0;
                if (!iteratorSlaves.hasNext()) {
                    break;
                }
                ModelManager.a_2 slave = (ModelManager.a_2) iteratorSlaves.next();
                // The rule file name joins the entry's a and d fields with an underscore and adds
                // a _rule suffix; the file lives under the model directory.
                String format = new StringBuilder().append(slave.a).append('_').append(slave.d).append("_rule").toString();
                String addr = slave.c;
                pt_2 ruleCallback = new pt_2(slave, modelRuleWrapper, 3);

                File ruleFile = new File(ml.ModelFiles.getDirectory(), format);
                // The file is downloaded only when an address exists and the file is not already
                // on disk. Otherwise the callback gets the file straight away, even when it is
                // absent and there is no address to fetch it from.
                if (addr != null && !ruleFile.exists()) {
                    (new download.DownloadTask(addr, ruleFile, ruleCallback)).execute(new String[i]);
                } else {
                    ruleCallback.a(ruleFile);
                }
            }
        }

    }

    /**
     * Target must be an AdsManager; each listener registered in its unitIds config is told about
     * the new activity, in list order.
     */
    public void notifyActivity(Activity activity) {
        com.velvotra.core.AdsConfig config = ((com.velvotra.core.AdsManager)target).unitIds;
        if (!config.listeners.isEmpty()) {
            for (com.velvotra.core.AdsManager.AdsListener listener : config.listeners) {
                listener.onActivityChanged(activity);
            }
        }
    }

    @Override
    public void onCompletion(MaxAdapter.InitializationStatus status, String error) {
        com.applovin.impl.mediation.e_2.b((fi_2)target, status, error);
    }

    /**
     * Target must be a GuideItem that is also an AppGuides.AppEntry. The view must contain
     * iv_background_panel and iv_app, since findViewById returns null for an absent id and the
     * next call would then throw.
     */
    @Override
    public void bindPanelView(View view) {
        guide.GuideItem panel = (guide.GuideItem) target;
        ImageView backgroundView = view.findViewById(R.id.iv_background_panel);
        appguide.AppGuides.AppEntry panelView = (appguide.AppGuides.AppEntry) panel;
        backgroundView.setColorFilter(panelView.getPanelColor());
        ImageView iconView = view.findViewById(R.id.iv_app);
        iconView.setImageDrawable(panelView.getAppDrawable());
    }

    /**
     * Returns the platform's default user agent by building a throwaway WebView on the provider's
     * context; requireNonNull makes a null target fail before any WebView is created.
     */
    @Override
    public Object get() {
        useragent.UserAgentProvider context = (useragent.UserAgentProvider) target;
        Objects.requireNonNull(context);
        return new WebView(context.context).getSettings().getUserAgentString();
    }

    @Override
    public void addOnAddPrivate(String s) {
        BlacklistConversationFragment.handleAddPrivate((BlacklistConversationFragment)target, s);
    }

    @Override
    public Object apply(Object o) {
        return EventGDTLogger.a((EventGDTLogger) target, (SessionEvent) o);
    }

    /**
     * Kind 10 routes to the passcode lock activity; any other kind value, including 0, is treated
     * as the car Bluetooth manager activity.
     */
    @Override
    public void onActivityResult(Object o) {
        switch (kind) {
            case 10:
                PasscodeLockActivity.onActivityResultReceived((PasscodeLockActivity) target, (ActivityResult) o);
                return;
            default:
                CarBluetoothManagerActivity.onActivityResultReceived((CarBluetoothManagerActivity) target, (ActivityResult) o);
        }
    }

    @Override
    public void refreshSettings() {
        GlobalSettingFragment.onSettingsRefresh((GlobalSettingFragment) target);
    }

    @Override
    public void onPageClick(View clickedView, int position) {
        QuickMessagePopupActivity.onPageClick((QuickMessagePopupActivity)target, position);
    }

    @Override
    public void onButtonClick(View view, TitleBar.TitleButton button, int index) {
        SetSecurityActivity.onTitleButtonClick((SetSecurityActivity) target, view, button, index);
    }

    /**
     * Continuation entry point: target itself must be a SuccessContinuation, which is passed with
     * the finished task to CrashlyticsWorker.d.
     */
    @Override
    public Object then(Task task) {
        return CrashlyticsWorker.d((SuccessContinuation)target, task);
    }
}
