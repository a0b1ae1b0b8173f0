/*
 * Shows a small signal image and, on tap, an enlarged copy in an overlay placed over the
 * activity's content view, animating between the two. init must run before setImage, since it
 * builds the overlay, loads the image map and wires both click listeners. Opening records the
 * small view's Info, and zoomOutToInfo animates back to that Info before removing the overlay.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.base.BaseActivity;
import app.lgb.com.renrenia.device.DiggerUtils;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.lgb.renrenia.R;

import java.util.Map;

public class PhotoOverlay {
    private PhotoView smallPhoto;
    private PhotoView bigPhoto;
    private ViewGroup parentView;
    private ViewGroup overlay;
    private Info info;

    /**
     * Maps the ids passed to setImage onto drawable resource ids.
     */
    Map<Integer, Integer> imageResIds;

    private void hideBigPhoto() {
        bigPhoto.setVisibility(View.GONE);
        parentView.removeView(overlay);
    }

    private void onSmallPhotoClick(View v) {
        // The overlay is added only while enlarged and removed again in hideBigPhoto, so each open
        // pairs with one close.
        parentView.addView(overlay);
        bigPhoto.setVisibility(View.VISIBLE);
        info = smallPhoto.getInfo();
        bigPhoto.animaFrom(info);
    }

    private void onBigPhotoClick(View v) {
        zoomOutToInfo();
    }

    public void setImage(int imgId) {
        // -1 clears both images and disables the tap; any other id must be a key in the map,
        // because a missing key unboxes null.
        if (imgId == -1) {
            smallPhoto.setImageResource(0);
            bigPhoto.setImageResource(0);
            smallPhoto.setClickable(false);
        } else {
            smallPhoto.setClickable(true);
            smallPhoto.setImageResource(imageResIds.get(imgId));
            bigPhoto.setImageResource(imageResIds.get(imgId));
        }
    }

    public void zoomOutToInfo() {
        // The overlay is removed only after the animation's callback runs.
        bigPhoto.animaTo(info, () -> hideBigPhoto());
    }

    public void init(BaseActivity activity, PhotoView photo) {
        imageResIds = DiggerUtils.signalIconMap();
        smallPhoto = photo;

        //big photo
        parentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        overlay = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.view_digger_photoview, parentView, false);
        // Match-parent frame params make the overlay cover the whole content area once it is
        // added.
        overlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bigPhoto = overlay.findViewById(R.id.iv_signal_big);

        smallPhoto.enable();
        smallPhoto.setOnClickListener(v -> onSmallPhotoClick(v));

        bigPhoto.enable();
        bigPhoto.setOnClickListener(v -> onBigPhotoClick(v));
    }

    public boolean isBigPhotoShowing() {
        // Returns false before init as well as while the overlay is hidden.
        return bigPhoto != null && bigPhoto.getVisibility() == View.VISIBLE;
    }
}
