/*
 * Shows an information screen whose continue button closes it and opens the language selection
 * screen. The two boolean flags given to start travel as intent extras. They are passed unchanged
 * to SelectLanguageActivity.launch and default to false when absent.
 */
package com.pelrator.pelrator.app.ui.importantinformation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import com.pelrator.pelrator.R
import com.pelrator.pelrator.app.base.ToolbarActivity
import com.pelrator.pelrator.app.ui.selectlanguage.SelectLanguageActivity

class ImportantInformationActivity : ToolbarActivity() {

    companion object {

        private val noHistoryExtraKey = "EXTRA_NO_HISTORY"
        private val fromRegistrationExtraKey = "EXTRA_FROM_REGISTRATION"

        /**
         * Public read-only access to the extra keys, so start and onCreate use the same strings.
         */
        val noHistoryKey: String get() = noHistoryExtraKey
        val fromRegistrationKey: String get() = fromRegistrationExtraKey

        fun start(context: Context, noHistory: Boolean, fromRegistration: Boolean) {
            context.startActivity(
                Intent(
                    context,
                    ImportantInformationActivity::class.java
                ).apply {
                    putExtra(noHistoryKey, noHistory)
                    putExtra(fromRegistrationKey, fromRegistration)
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_important_information)
        findViewById<AppCompatButton>(R.id.continueButton).setOnClickListener {
            // finish is called before the launch, so going back from language selection does not
            // return to this screen.
            finish()
            SelectLanguageActivity.launch(
                this,
                intent.getBooleanExtra(ImportantInformationActivity.noHistoryKey, false), intent.getBooleanExtra(
                    ImportantInformationActivity.fromRegistrationKey, false)
            )
        }
    }
}
