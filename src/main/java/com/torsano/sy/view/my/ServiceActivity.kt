package com.torsano.sy.view.my

import com.torsano.sy.view.PlainActivity

/**
 * Placeholder screen that shows only its fixed title through PlainActivity.
 */
class ServiceActivity : PlainActivity("客服")
