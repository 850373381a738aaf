/*
 * Inflates the large-dialog layout with view binding, offsets the container by getMarginTop, binds
 * fields on the root, and runs setupDialog to push the initial fragment and slide it in.
 */
package com.syrino.android.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.databinding.ContainerLargeDialogBinding;
import com.syrino.android.ui.utils.ViewHelper;

public abstract class LargeContainerDialog extends BaseContainerDialog
{
    @Dimension
    public int getMarginTop()
    {
        // Subclasses override this to change the container's top offset.
        return resolveDimen(R.dimen.pixel_20dp);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final ContainerLargeDialogBinding binding = ContainerLargeDialogBinding.inflate(inflater);
        ViewHelper.alterMargins(binding.container, null, null, getMarginTop(), null);
        // Binding must come before setupDialog, because setupDialog uses mLayout.
        mUnbinder = ButterKnife.bind(this, binding.getRoot());
        setupDialog();
        return binding.getRoot();
    }
}
