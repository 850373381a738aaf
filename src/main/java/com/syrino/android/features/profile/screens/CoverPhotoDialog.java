/*
 * A dialog that offers sixteen built-in cover images in a horizontal list, plus an entry that
 * opens the photo gallery. onCreateView fills two index-aligned lists, image names and their
 * drawable ids, which PhotoAdapter reads for each row. Tapping an image dispatches
 * CoverPhotoSelectedEvent with its name. Choosing a gallery photo dispatches ImageSelectedEvent
 * with its compressed image URL. Both paths then dismiss the dialog returned by
 * getParentDialogFragment().
 */
package com.syrino.android.features.profile.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.presenters.utils.ExternalServiceHelper;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.views.HorizontalListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CoverPhotoDialog extends MBDialog {
    /** The default-arguments mask value that the dialog's callbacks read (no argument left to its default). */
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.photos_list)
    public HorizontalListView mPhotoList;

    /**
     * Kept in step with photoResIds: index i in both lists describes the same image. The capacity
     * of 16 matches the loop count.
     */
    public final List<String> photoNames = new ArrayList<>(16);
    public final List<Integer> photoResIds = new ArrayList<>(16);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vg = inflater.inflate(R.layout.cover_photo_dialog, container, false);
        this.mUnbinder = ButterKnife.bind(this, vg);

        // Runs with i from 1 through 16, giving 16 entries; for example, i = 3 gives "back_3".
        // Locale.US keeps the digits ASCII on any device locale.
        for (int i = 1; i < 17; i++) {
            String photoName = String.format(Locale.US, "back_%d", i);
            photoNames.add(photoName);

            // Resolving each drawable id once here spares getView a name lookup for every row
            // shown.
            int resId = AppUtil.getDrawableId(photoName);
            photoResIds.add(resId);
        }

        mPhotoList.setAdapter(new PhotoAdapter());

        return vg;
    }

    @OnClick(R.id.cancel_button)
    public void cancel() {
        this.dismiss();
    }

    @OnClick(R.id.photo_library_layout)
    public void gotoPhotoLibrary() {
        ExternalServiceHelper.openPhotoGallery(this, selectedPhoto -> {
            MBEventBusDispatcher.dispatch(new ProfileEvents.ImageSelectedEvent(selectedPhoto.compressedImageUrl));
            getParentDialogFragment().dismiss();
        });
    }

    public class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photoNames.size();
        }

        @Override
        public Object getItem(int position) {
            return photoNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = AppUtil.getInflater();

            ViewHolder vs;
            // A recycled row that carries a ViewHolder tag is reused. Otherwise a new row is
            // inflated and tagged for later reuse.
            if (convertView != null && convertView.getTag() != null) {
                vs = (ViewHolder) convertView.getTag();
            } else {
                vs = new ViewHolder();

                convertView = inflater.inflate(R.layout.cover_photo_item, parent, false);

                vs.photoImageView = convertView.findViewById(R.id.photo_imageview);

                convertView.setTag(vs);
            }

            // Captured per call, so a recycled row's click listener is replaced and dispatches the
            // name for its current position.
            String photoName = photoNames.get(position);

            vs.photoImageView.setImageResource(photoResIds.get(position));

            vs.photoImageView.setOnClickListener(view -> {
                MBEventBusDispatcher.dispatch(new ProfileEvents.CoverPhotoSelectedEvent(photoName));
                // Closes the parent dialog fragment rather than calling this dialog's own
                // dismiss().
                getParentDialogFragment().dismiss();
            });

            return convertView;
        }

        public class ViewHolder {
            public ImageView photoImageView;
        }
    }

    /** The row click of a canned cover photo: stages it on the user and closes this dialog. */
    public class CannedBackgroundSetter {
        public final CoverPhotoDialog dialog = CoverPhotoDialog.this;
    }
}
