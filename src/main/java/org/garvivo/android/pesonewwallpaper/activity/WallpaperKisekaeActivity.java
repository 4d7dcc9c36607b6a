/*
 * Shows a grid of 237 wallpaper thumbnails with a large preview of the chosen one, and lets the
 * user pick, apply or leave. populateItems binds each grid slot by its view id and shows either
 * the unlocked thumbnail or a lock image. It tags each slot with its index and adds a click
 * handler: an unlocked item moves the red highlight and the preview, and a locked one opens a
 * dialog. The selected index lives in the shared WallpaperState singleton rather than in this
 * activity, so onResume redraws the preview and highlight from it. Pausing always finishes the
 * activity, and onDestroy drops every drawable.
 */
package org.garvivo.android.pesonewwallpaper.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import util.ContentDialog;
import util.DisplayUtil;

import org.garvivo.android.pesonewwallpaper.R;

import data.WallpaperState;
import data.WallpaperUnlocks;

public class WallpaperKisekaeActivity extends BaseActivity{
    /**
     * Preview view, null until bindMainImage runs inside initViews; updateMainImage and
     * clearImages both dereference it, so neither may run before onCreate.
     */
    private ImageView mainImage = null;
    /**
     * One slot per entry of itemIds; populateItems fills slot i from itemIds[i].
     */
    private ImageView itemImages[] = new ImageView[itemIds.length];

    /**
     * Adds the badge as a further child of the thumbnail's frame, pinned to the bottom-right
     * corner. hideNewBadge looks for it at child index 1, so this relies on the thumbnail being
     * the frame's only earlier child.
     */
    private void addNewBadge(FrameLayout frameLayout) {
        ImageView newBadgeImage = new ImageView(this);
        newBadgeImage.setImageResource(R.drawable.img_item_new);
        FrameLayout.LayoutParams newBadgeParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        newBadgeImage.setLayoutParams(newBadgeParam);
        frameLayout.addView(newBadgeImage);
    }

    /**
     * Reads the selection from WallpaperState, so it must be called before setSelectedIndex
     * changes it; called afterwards, it would clear the new item and leave the old frame red. The
     * index must lie within itemImages.
     */
    private void clearSelectedHighlight() {
        int num = WallpaperState.getInstance().getSelectedIndex();

        //選択中のHighlight解除
        FrameLayout frameLayout = (FrameLayout)itemImages[num].getParent();
        // Transparent rather than removing the background, so the same frame can be painted red
        // again later.
        frameLayout.setBackgroundColor(Color.TRANSPARENT);

    }


    /**
     * Called from onDestroy to release the preview and every thumbnail image; it expects
     * populateItems to have filled each slot of itemImages.
     */
    private void clearImages() {
        mainImage.setImageDrawable(null);
        for(int i = 0; i < itemImages.length; i++) {
            itemImages[i].setImageDrawable(null);
        }

    }
    /**
     * Child 0 is the thumbnail and child 1 the badge, if addNewBadge added one; getChildAt returns
     * null for a missing index, so frames without a badge are left as they are. The badge is
     * hidden, not removed.
     */
    private void hideNewBadge(FrameLayout frameLayout) {
        View newBadgeImage = frameLayout.getChildAt(1);
        if(newBadgeImage != null) {
            newBadgeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Position in this array is the item index used everywhere else: unlock and new flags,
     * imageResources rows and the stored selection. WallpaperUnlocks.imageResources must therefore
     * have at least this many rows for every index that can be unlocked or selected.
     */
    private static final int itemIds[] = {
            R.id.ImageItem001,
            R.id.ImageItem002,
            R.id.ImageItem003,
            R.id.ImageItem004,
            R.id.ImageItem005,
            R.id.ImageItem006,
            R.id.ImageItem007,
            R.id.ImageItem008,
            R.id.ImageItem009,
            R.id.ImageItem010,
            R.id.ImageItem011,
            R.id.ImageItem012,
            R.id.ImageItem013,
            R.id.ImageItem014,
            R.id.ImageItem015,
            R.id.ImageItem016,
            R.id.ImageItem017,
            R.id.ImageItem018,
            R.id.ImageItem019,
            R.id.ImageItem020,
            R.id.ImageItem021,
            R.id.ImageItem022,
            R.id.ImageItem023,
            R.id.ImageItem024,
            R.id.ImageItem025,
            R.id.ImageItem026,
            R.id.ImageItem027,
            R.id.ImageItem028,
            R.id.ImageItem029,
            R.id.ImageItem030,
            R.id.ImageItem031,
            R.id.ImageItem032,
            R.id.ImageItem033,
            R.id.ImageItem034,
            R.id.ImageItem035,
            R.id.ImageItem036,
            R.id.ImageItem037,
            R.id.ImageItem038,
            R.id.ImageItem039,
            R.id.ImageItem040,
            R.id.ImageItem041,
            R.id.ImageItem042,
            R.id.ImageItem043,
            R.id.ImageItem044,
            R.id.ImageItem045,
            R.id.ImageItem046,
            R.id.ImageItem047,
            R.id.ImageItem048,
            R.id.ImageItem049,
            R.id.ImageItem050,
            R.id.ImageItem051,
            R.id.ImageItem052,
            R.id.ImageItem053,
            R.id.ImageItem054,
            R.id.ImageItem055,
            R.id.ImageItem056,
            R.id.ImageItem057,
            R.id.ImageItem058,
            R.id.ImageItem059,
            R.id.ImageItem060,
            R.id.ImageItem061,
            R.id.ImageItem062,
            R.id.ImageItem063,
            R.id.ImageItem064,
            R.id.ImageItem065,
            R.id.ImageItem066,
            R.id.ImageItem067,
            R.id.ImageItem068,
            R.id.ImageItem069,
            R.id.ImageItem070,
            R.id.ImageItem071,
            R.id.ImageItem072,
            R.id.ImageItem073,
            R.id.ImageItem074,
            R.id.ImageItem075,
            R.id.ImageItem076,
            R.id.ImageItem077,
            R.id.ImageItem078,
            R.id.ImageItem079,
            R.id.ImageItem080,
            R.id.ImageItem081,
            R.id.ImageItem082,
            R.id.ImageItem083,
            R.id.ImageItem084,
            R.id.ImageItem085,
            R.id.ImageItem086,
            R.id.ImageItem087,
            R.id.ImageItem088,
            R.id.ImageItem089,
            R.id.ImageItem090,
            R.id.ImageItem091,
            R.id.ImageItem092,
            R.id.ImageItem093,
            R.id.ImageItem094,
            R.id.ImageItem095,
            R.id.ImageItem096,
            R.id.ImageItem097,
            R.id.ImageItem098,
            R.id.ImageItem099,
            R.id.ImageItem100,
            R.id.ImageItem101,
            R.id.ImageItem102,
            R.id.ImageItem103,
            R.id.ImageItem104,
            R.id.ImageItem105,
            R.id.ImageItem106,
            R.id.ImageItem107,
            R.id.ImageItem108,
            R.id.ImageItem109,
            R.id.ImageItem110,
            R.id.ImageItem111,
            R.id.ImageItem112,
            R.id.ImageItem113,
            R.id.ImageItem114,
            R.id.ImageItem115,
            R.id.ImageItem116,
            R.id.ImageItem117,
            R.id.ImageItem118,
            R.id.ImageItem119,
            R.id.ImageItem120,
            R.id.ImageItem121,
            R.id.ImageItem122,
            R.id.ImageItem123,
            R.id.ImageItem124,
            R.id.ImageItem125,
            R.id.ImageItem126,
            R.id.ImageItem127,
            R.id.ImageItem128,
            R.id.ImageItem129,
            R.id.ImageItem130,
            R.id.ImageItem131,
            R.id.ImageItem132,
            R.id.ImageItem133,
            R.id.ImageItem134,
            R.id.ImageItem135,
            R.id.ImageItem136,
            R.id.ImageItem137,
            R.id.ImageItem138,
            R.id.ImageItem139,
            R.id.ImageItem140,
            R.id.ImageItem141,
            R.id.ImageItem142,
            R.id.ImageItem143,
            R.id.ImageItem144,
            R.id.ImageItem145,
            R.id.ImageItem146,
            R.id.ImageItem147,
            R.id.ImageItem148,
            R.id.ImageItem149,
            R.id.ImageItem150,
            R.id.ImageItem151,
            R.id.ImageItem152,
            R.id.ImageItem153,
            R.id.ImageItem154,
            R.id.ImageItem155,
            R.id.ImageItem156,
            R.id.ImageItem157,
            R.id.ImageItem158,
            R.id.ImageItem159,
            R.id.ImageItem160,
            R.id.ImageItem161,
            R.id.ImageItem162,
            R.id.ImageItem163,
            R.id.ImageItem164,
            R.id.ImageItem165,
            R.id.ImageItem166,
            R.id.ImageItem167,
            R.id.ImageItem168,
            R.id.ImageItem169,
            R.id.ImageItem170,
            R.id.ImageItem171,
            R.id.ImageItem172,
            R.id.ImageItem173,
            R.id.ImageItem174,
            R.id.ImageItem175,
            R.id.ImageItem176,
            R.id.ImageItem177,
            R.id.ImageItem178,
            R.id.ImageItem179,
            R.id.ImageItem180,
            R.id.ImageItem181,
            R.id.ImageItem182,
            R.id.ImageItem183,
            R.id.ImageItem184,
            R.id.ImageItem185,
            R.id.ImageItem186,
            R.id.ImageItem187,
            R.id.ImageItem188,
            R.id.ImageItem189,
            R.id.ImageItem190,
            R.id.ImageItem191,
            R.id.ImageItem192,
            R.id.ImageItem193,
            R.id.ImageItem194,
            R.id.ImageItem195,
            R.id.ImageItem196,
            R.id.ImageItem197,
            R.id.ImageItem198,
            R.id.ImageItem199,
            R.id.ImageItem200,
            R.id.ImageItem201,
            R.id.ImageItem202,
            R.id.ImageItem203,
            R.id.ImageItem204,
            R.id.ImageItem205,
            R.id.ImageItem206,
            R.id.ImageItem207,
            R.id.ImageItem208,
            R.id.ImageItem209,
            R.id.ImageItem210,
            R.id.ImageItem211,
            R.id.ImageItem212,
            R.id.ImageItem213,
            R.id.ImageItem214,
            R.id.ImageItem215,
            R.id.ImageItem216,
            R.id.ImageItem217,
            R.id.ImageItem218,
            R.id.ImageItem219,
            R.id.ImageItem220,
            R.id.ImageItem221,
            R.id.ImageItem222,
            R.id.ImageItem223,
            R.id.ImageItem224,
            R.id.ImageItem225,
            R.id.ImageItem226,
            R.id.ImageItem227,
            R.id.ImageItem228,
            R.id.ImageItem229,
            R.id.ImageItem230,
            R.id.ImageItem231,
            R.id.ImageItem232,
            R.id.ImageItem233,
            R.id.ImageItem234,
            R.id.ImageItem235,
            R.id.ImageItem236,
            R.id.ImageItem237,

    };

    /**
     * Counterpart of clearSelectedHighlight for the current selection. The 2dp padding that
     * populateItems gives each thumbnail leaves a margin where this red frame background shows.
     */
    private void setSelectedHighlight() {
        int num = WallpaperState.getInstance().getSelectedIndex();

        //選択中のHighlight表示
        FrameLayout frameLayout = (FrameLayout)itemImages[num].getParent();
        frameLayout.setBackgroundColor(Color.RED);

    }

    /**
     * Must run after setContentView, or findViewById finds nothing.
     */
    private void bindMainImage() {
        this.mainImage = findViewById(R.id.ImageMain);

    }

    private void setupButtons() {
        View setWallpaperBtn = findViewById(R.id.ImageSetWallpaper);
        setWallpaperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();

                // Clicks are not disabled while the wallpaper is applied, so repeated taps call
                // applyWallpaper again.
                applyWallpaper();
            }
        });

        View backBtn = findViewById(R.id.LayoutBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();
                // Closes the screen directly; there is no confirmation step.
                finish();
            }
        });

        TextView completeRate = findViewById(R.id.TextCompleteRate);
        // The completion rate comes from WallpaperUnlocks and is formatted into the
        // wallpaper_complete_ratio string resource, and it is set once here, so it shows the value
        // as of onCreate.
        completeRate.setText(getString(R.string.wallpaper_complete_ratio, WallpaperUnlocks.getInstance().getCompleteRate()));


    }

    /**
     * Order matters: the layout must be inflated before any findViewById call in the three
     * helpers.
     */
    private void initViews() {
        setContentView(R.layout.activity_wallpaper_kisekae);

        bindMainImage();
        populateItems();

        setupButtons();

    }
    private void populateItems() {
        // Each cell is a square a sixth of the screen wide, for example 1080 / 6 = 180 px. The one
        // LayoutParams object is shared by all thumbnails, so changing it would resize every cell.
        int width = DisplayUtil.getDisplayWidth(this) / 6;
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(width, width);
        // 2dp is converted to pixels for the current screen density.
        int padding = DisplayUtil.dpToPx(getApplicationContext(), 2);
        final WallpaperUnlocks unlocks = WallpaperUnlocks.getInstance();
        for(int i = 0, len = itemIds.length; i < len ; i++) {
            itemImages[i] = findViewById(itemIds[i]);
            itemImages[i].setPadding(padding, padding, padding, padding);
            itemImages[i].setLayoutParams(llp);
            // Column 1 of an imageResources row is the grid thumbnail, while updateMainImage uses
            // column 0 for the large preview.
            if (unlocks.isUnlocked(i)) {
                itemImages[i].setImageResource(WallpaperUnlocks.imageResources[i][1]);
            } else {
                itemImages[i].setImageResource(R.drawable.img_clock_key);
            }
            // The index is stored on the view so the click handler can read it back. The handler's
            // own i shadows the loop variable.
            itemImages[i].setTag(i);
            itemImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playClickSound();
                    // The tag holds a boxed Integer, unboxed here; a non-integer tag would throw.
                    int i = (int)v.getTag();
                    // Unlock state is checked again at click time instead of being captured when
                    // the grid is built.
                    if(unlocks.isUnlocked(i)) {
                        //ハイライト解除
                        clearSelectedHighlight();
                        //選択の切り替え
                        WallpaperState.getInstance().setSelectedIndex(i);
                        //メイン画像の切り替え
                        updateMainImage();

                        //選択ハイライトの適用
                        setSelectedHighlight();

                        //New表示の消去
                        if(unlocks.isNew(i)) {
                            // The flag is cleared in WallpaperUnlocks first, so the badge will not
                            // be re-added the next time populateItems runs.
                            unlocks.setNew(i, false);
                            hideNewBadge((FrameLayout)itemImages[i].getParent());
                        }

                    } else {
                        // Locked items change neither the selection nor the highlight.
                        showDisabledDialog();
                    }
                }
            });
            // Badges are added only here, once per slot during setup, after the click handler is
            // attached.
            if(unlocks.isNew(i)) {
                addNewBadge((FrameLayout)itemImages[i].getParent());
            }

        }

    }

    /**
     * The layout is inflated with no parent and handed to ContentDialog. The close listener is
     * attached after show(), which works because the layout object is the same one the dialog
     * displays.
     */
    private void showDisabledDialog() {
        final View layout = LayoutInflater.from(this).inflate(R.layout.dialog_disable_wallpaper, null);
        final ContentDialog dialog = new ContentDialog(this);
        dialog.setContentLayout(layout);
        dialog.show();

        View closeBtn = layout.findViewById(R.id.ButtonClose);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playClickSound();
                // cancel() closes the dialog; nothing else is done when it closes.
                dialog.cancel();
            }
        });
    }

    /**
     * Uses column 0 of the selected row, the full-size image, unlike the thumbnails in column 1.
     */
    private void updateMainImage() {
        int num = WallpaperState.getInstance().getSelectedIndex();
        this.mainImage.setImageResource(WallpaperUnlocks.imageResources[num][0]);
    }
    /**
     * Redraws the preview and highlight from the shared selection. No earlier highlight needs
     * clearing, because each visit builds a fresh activity.
     */
    private void refreshState() {
        updateMainImage();
        setSelectedHighlight();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds all views here; the first highlight and preview appear only once onResume runs.
        initViews();

    }

    @Override
    protected void onDestroy() {
        // Images are dropped before the superclass tears the activity down.
        clearImages();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause ends the activity, so a later visit runs onCreate again and re-reads lock and
        // new flags from WallpaperUnlocks.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate on each visit, so this is where the saved selection first
        // becomes visible.
        refreshState();
    }
}
