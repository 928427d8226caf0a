// Stand-in for androidx.appcompat's AppCompatActivity, whose AAR needs a generated R that can't be
// built here: a plain Activity.
package androidx.appcompat.app

import android.app.Activity

open class AppCompatActivity : Activity()
