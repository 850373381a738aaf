/*
 * Handles a local file picked for a cover photo. It shows a dark loading overlay, checks the file,
 * and then either loads it as a bitmap or runs a dispatch action built on the dialog. Invalid
 * files, files without a URI, and files whose size the asset handler rejects all end in that
 * dispatch action; the oversize case first shows a file-size error. Valid files are decoded
 * asynchronously, and the result goes to a consumer router that wraps the same dispatch action.
 */
package app.actions3;

import app.dispatch.ActionDispatch;
import actions.ConsumerRouter;
import app.media.FileInfoValidator;

import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.extensions.UriKt;
import com.syrino.android.features.media.AssetHandler;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.features.profile.screens.CoverPhotoDialog;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.DialogUtil;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CoverPhotoSelectionHandler implements Function1 {
    /**
     * The dialog this handler acts on. It supplies the view context used to read the file size,
     * and it is the target of the asynchronous bitmap load.
     */
    public final CoverPhotoDialog dialog;

    public CoverPhotoSelectionHandler(CoverPhotoDialog coverPhotoDialog) {
        this.dialog = coverPhotoDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        LocalFileInfo localFileInfo = (LocalFileInfo) obj;
        MBDialog coverPhotoDialog = dialog;
        int defaultValue = CoverPhotoDialog.DEFAULT_VALUE;
        Objects.requireNonNull(coverPhotoDialog);
        ActionDispatch actionDispatch = new ActionDispatch(coverPhotoDialog, 11);
        LoadingDialog.showDark();
        Objects.requireNonNull(localFileInfo);
        if (!FileInfoValidator.isValid(localFileInfo) || localFileInfo.getUri() == null) {
            actionDispatch.run();
        } else if (!AssetHandler.isValidFileSize(UriKt.targetFileSize(localFileInfo.getUri(), coverPhotoDialog.getViewContext().getContentResolver()))) {
            DialogUtil.showError(CommandError.fileSizeExceeded());
            actionDispatch.run();
        } else {
            // The URI is passed as a string, and the router receives the loaded result together
            // with the dispatch action.
            AppUtil.loadLocalBitmapAsync(coverPhotoDialog, localFileInfo.getUri().toString(), new ConsumerRouter(actionDispatch, 5));
        }
        return Unit.INSTANCE;
    }

}
