/*
 * Implements one click listener class that runs one of several handlers, chosen by an integer
 * `type` set at construction. The two `Object` fields carry that handler's arguments and are cast
 * to the required types only when a click arrives. Type 0 is handled here, for rows of
 * `ConversationBgImageSelectorAdapter`: an add tile opens the system photo picker restricted to
 * images, and an image tile moves the selection and then posts a delayed action to the activity.
 * Types 1 to 5, and any other value, pass their two arguments and the clicked view to a static
 * handler on another class.
 */
package app.autoreply;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.ui.activity.ConversationBgImageSelectorActivity;

import java.util.Objects;

import delegates.MixedCallback;
import tasks.ActionRunnable;
import xyz.fenvaria.messenger.adapter.BlacklistTypeTabAdapter;
import xyz.fenvaria.messenger.databinding.DialogFragmentAppCacheClearBinding;
import xyz.fenvaria.messenger.feature.advance.AppCacheClearDialogFragment;
import xyz.fenvaria.messenger.feature.carbluetooth.notification.CarBluetoothDetectorActivity;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine.StickerMineAdapter;
import xyz.fenvaria.messenger.fragment.bottom_sheet.LinkLongClickFragment;
import xyz.fenvaria.messenger.shared.adapter.ConversationMenuAdapter;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Decides which branch runs and what `first` and `second` must be. A mismatched pairing shows
     * up only as a `ClassCastException` on click.
     */
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * The argument order is `first`, then `second`, then `type`. For example, the image selector
     * adapter passes itself, the holder and 0.
     */
    public DispatchingClickListener(Object obj, Object obj2, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                ConversationBgImageSelectorAdapter conversationBgImageSelectorAdapter = (ConversationBgImageSelectorAdapter) this.first;
                MultiViewHolder multiViewHolder = (MultiViewHolder) this.second;
                Objects.requireNonNull(conversationBgImageSelectorAdapter);
                // Read at click time, so the position reflects later inserts and moves.
                // `NO_POSITION` (-1), returned while updates are pending, fails the range check
                // and the click is dropped.
                int bindingAdapterPosition = multiViewHolder.getBindingAdapterPosition();
                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < conversationBgImageSelectorAdapter.items.size()) {
                    ConversationBgImageSelectorAdapter.ImageListItem item = conversationBgImageSelectorAdapter.items.get(bindingAdapterPosition);
                    if (item != null) {
                        // The adapter's listener must be a `MixedCallback` whose `target` is the
                        // selector activity, or the cast throws.
                        ConversationBgImageSelectorActivity activity = (ConversationBgImageSelectorActivity) ((MixedCallback) conversationBgImageSelectorAdapter.listener).target;
                        Objects.requireNonNull(activity);
                        int itemType = item.getItemType();
                        // Type 0 is an add tile and 1 is an image. Any other type does nothing.
                        if (itemType != 0) {
                            if (itemType == 1) {
                                // The adapter is looked up again from the activity's
                                // `RecyclerView`, and the selection is skipped if that adapter is
                                // of another class.
                                RecyclerView.Adapter adapter = activity.getBinding().rvConversationBgImageSelector.getAdapter();
                                if (adapter instanceof ConversationBgImageSelectorAdapter) {
                                    ((ConversationBgImageSelectorAdapter) adapter).updateSelectedItem(bindingAdapterPosition);
                                }
                                // Queues `ActionRunnable(activity, 20)` on the main thread 200 ms
                                // after the selection change, and it is posted even if the
                                // selection update above was skipped.
                                new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(activity, 20), 200L);
                            }
                        } else {
                            Log.d("MessageBgImageSelectorActivity", "select image start");
                            // Nothing happens when the activity has no picker launcher, and in
                            // that case the app-open ad is left enabled too.
                            if (activity.imagePickerLauncher != null) {
                                // Turns off the app-open ad just before the picker is launched.
                                com.velvotra.core.AdsManager.getInstance().disableAppOpenAd();
                                ActivityResultLauncher<PickVisualMediaRequest> launcher = activity.imagePickerLauncher;
                                ActivityResultContracts.PickVisualMedia.ImageOnly mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
                                // The `ImageOnly` media type limits the picker to still images.
                                PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(mediaType).build();
                                launcher.launch(request, null);
                            }
                        }
                    }
                }
                return;
            }
            case 1:
                BlacklistTypeTabAdapter.BlacklistTabViewHolder.onTabClick((BlacklistTypeTabAdapter) this.first, (BlacklistTypeTabAdapter.BlacklistTabViewHolder) this.second, view);
                return;
            case 2:
                AppCacheClearDialogFragment.onClearClick((DialogFragmentAppCacheClearBinding) this.first, (AppCacheClearDialogFragment) this.second, view);
                return;
            case 3:
                CarBluetoothDetectorActivity.onAddClick((CarBluetoothDetectorActivity) this.first, (String) this.second, view);
                return;
            case 4:
                StickerMineAdapter.onItemViewClick((StickerMineAdapter.StickerViewHolder) this.first, (StickerMineAdapter) this.second, view);
                return;
            case 5:
                LinkLongClickFragment.onOptionClick((View) this.first, (LinkLongClickFragment) this.second, view);
                return;
            // Covers type 6 and every code not listed above.
            default:
                ConversationMenuAdapter.onMenuItemClick((ConversationMenuAdapter.MenuViewHolder) this.first, (ConversationMenuAdapter) this.second, view);
                return;
        }
    }
}
