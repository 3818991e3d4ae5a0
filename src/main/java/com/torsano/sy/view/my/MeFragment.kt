package com.torsano.sy.view.my

import com.torsano.sy.view.PlainFragment

/**
 * Placeholder fragment that shows only its fixed label through PlainFragment.
 */
class MeFragment : PlainFragment("我的")
