/*
 * Binding for the one-key-login password form that copies both password fields into the model's p1
 * and p2 as the user types and routes back and confirm taps to a ClickProxy.
 */
package com.torsano.sy.databinding

import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.ViewDataBinding
import com.torsano.sy.R
import com.torsano.sy.view.my.OneKeyLoginFragment
import com.torsano.sy.viewmodel.OneKeyLoginViewModel

class FragmentOneKeyLoginBinding(root: View) : ViewDataBinding(root) {
    private val etPwd1: EditText = root.findViewById(R.id.et_pwd1)
    private val etPwd2: EditText = root.findViewById(R.id.et_pwd2)

    var model: OneKeyLoginViewModel? = null

    init {
        // The listeners read model on every change, so a model assigned after construction still
        // receives later edits; text typed before that is not copied.
        etPwd1.doAfterTextChanged { model?.p1?.value = it.toString() }
        etPwd2.doAfterTextChanged { model?.p2?.value = it.toString() }
    }

    var click: OneKeyLoginFragment.ClickProxy? = null
        set(v) {
            field = v
            root.onClick(R.id.tv_back) { v?.goBack() }
            root.onClick(R.id.tv_confirm) { v?.changePwd() }
        }
}
