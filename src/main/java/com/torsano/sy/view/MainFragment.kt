/*
 * Placeholder fragment that shows only its fixed label through PlainFragment.
 */
package com.torsano.sy.view

class MainFragment : PlainFragment("首页")
