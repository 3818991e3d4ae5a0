/*
 * Login host that forwards from the loginStart destination straight to oneKeyLoginFragment. It
 * finishes as soon as navigation comes back to loginStart, so backing out of the first login page
 * closes the activity.
 */
package com.torsano.sy.view.my

import androidx.navigation.fragment.NavHostFragment
import com.selroza.commonui.common.EventCenter
import com.torsano.sy.BaseVMActivity
import com.torsano.sy.R
import com.torsano.sy.databinding.ActivityLoginBinding

class LoginActivity : BaseVMActivity<ActivityLoginBinding>() {
    override fun getLayoutView() = R.layout.activity_login

    override fun onEventComming(eventCenter: EventCenter<*>?) {}

    override fun onSubscribeUi() {
        val nav = (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
        if (nav.currentDestination!!.id == R.id.loginStart) nav.navigate(R.id.oneKeyLoginFragment)
        // The listener is added after the forward navigation because Navigation reports the
        // current destination to a new listener at once; added earlier, it would see loginStart
        // and finish immediately.
        nav.addOnDestinationChangedListener { _, d, _ -> if (d.id == R.id.loginStart) finish() }
    }
}
