/*
 * Reuses WebTopActivity unchanged under a separate activity class.
 */
package com.selroza.commonui.ui

import com.torsano.sy.view.webh5.WebTopActivity

class UerAgreementActivity : WebTopActivity()
