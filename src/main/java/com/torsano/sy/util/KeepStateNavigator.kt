/*
 * Fragment navigator registered as keep_state_fragment. navigate hides the current primary
 * fragment and then shows or adds the destination's fragment, so each destination keeps one live
 * instance. Fragments are tagged with the destination id, which is how a later visit finds them
 * again.
 */
package com.torsano.sy.util

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

@Navigator.Name("keep_state_fragment")
class KeepStateNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, manager, containerId) {

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        val tag = destination.id.toString()
        val transaction = manager.beginTransaction()
        val current = manager.primaryNavigationFragment
        current?.let { transaction.hide(it) }
        var fragment = manager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = manager.fragmentFactory.instantiate(context.classLoader, destination.className)
            // Arguments are applied only when the fragment is first created; later visits reuse
            // the fragment with its original arguments.
            fragment.arguments = args
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        transaction.commitNow()
        // Only a navigation that finds no primary fragment yet reports the destination. Later
        // switches return null, which tells Navigation that nothing was pushed onto its back
        // stack.
        return if (current == null) destination else null
    }
}
