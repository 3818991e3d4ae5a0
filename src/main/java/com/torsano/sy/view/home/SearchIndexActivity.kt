/*
 * Placeholder screen that shows only its fixed title through PlainActivity.
 */
package com.torsano.sy.view.home

import com.torsano.sy.view.PlainActivity

class SearchIndexActivity : PlainActivity("搜索")
