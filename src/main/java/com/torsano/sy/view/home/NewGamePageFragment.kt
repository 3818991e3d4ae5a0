/*
 * Placeholder fragment that shows only its fixed label through PlainFragment.
 */
package com.torsano.sy.view.home

import com.torsano.sy.view.PlainFragment

class NewGamePageFragment : PlainFragment("新游")
