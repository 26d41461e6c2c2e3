// Stand-in for EverythingMe android-logger (me.everything.logger): hands a report to the user's
// mail app, addressed to the given recipient.
package me.everything.logger.dispatchers;

import android.content.Context;
import android.content.Intent;

public class EmailReportDispatcher {

    private final String email;

    public EmailReportDispatcher(String email) {
        this.email = email;
    }

    public void dispatch(Context context, String subject, String report) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{email})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, report);
        context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
