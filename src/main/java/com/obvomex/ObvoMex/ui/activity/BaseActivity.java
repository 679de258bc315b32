/*
 * Shared behaviour for the app's screens: a loading dialog, showing backend errors, a
 * share-or-copy menu for links, and the guest check that blocks signed-in-only actions.
 */
package com.obvomex.ObvoMex.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.obvomex.ObvoMex.AppSession;
import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.api.model.response.Response;

public class BaseActivity extends Activity {
    private ProgressDialog progressDialog;

    public void showProgressDialog(int messageId) {
        // The dialog is indeterminate and has no title, only the message passed in.
        progressDialog = ProgressDialog.show(this, null, getString(messageId), true);
    }

    /**
     * Does nothing if no dialog was ever shown.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The message can be the server's own text or an exception's text from RestContext.
     */
    public void showResponseError(Response response) {
        Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
    }

    public void showCardMenu(String url, String title, View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        // The string resource ids double as menu item ids, so the click handler can tell the items
        // apart by comparing ids.
        menu.getMenu().add(0, R.string.share, 0, R.string.share);
        menu.getMenu().add(0, R.string.copy_link, 0, R.string.copy_link);
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.string.share) {
                // Opens a system chooser for a plain-text send of the url, with the title as the
                // chooser's heading.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url), title));
            } else {
                // Any item other than share copies the url, using the title as the clip's label.
                getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(title, url));
            }
            return true;
        });
        menu.show();
    }

    /**
     * Returns true for a signed-in user. A guest, meaning a null main user, gets a warning toast
     * and false, so callers must stop when this is false.
     */
    public boolean checkGuestUserWithWarning() {
        if (AppSession.getInstance().getMainUser() != null) {
            return true;
        }
        Toast.makeText(this, R.string.guest_warning, Toast.LENGTH_LONG).show();
        return false;
    }
}
