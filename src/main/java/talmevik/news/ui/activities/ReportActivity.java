/*
 * Prefills a report from the "subject" and "content" extras, lets the user edit the content, and
 * on the send button passes the app name, the subject and the edited text to
 * ShareHelper.sendEmail, then closes.
 */
package talmevik.news.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.share.ShareHelper;

import com.news.world.ml.R;

/**
 * Shows a "not working" report (extras "content" and "subject") and sends it by email.
 */
public class ReportActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView subjectView;
    public EditText contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        subjectView = findViewById(R.id.tv_reportSubject);
        contentView = findViewById(R.id.et_reportContent);
        // A missing extra gives null, which TextView shows as empty text.
        subjectView.setText(getIntent().getStringExtra("subject"));
        contentView.setText(getIntent().getStringExtra("content"));
        findViewById(R.id.btn_reportSend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the send button has this listener, so any click means send. finish runs right after
        // the hand-off, without waiting for a result.
        ShareHelper.getInstance(this).sendEmail(getString(R.string.app_name),
                subjectView.getText().toString(), contentView.getText().toString());
        finish();
    }
}
