package com.torsano.sy.view.game_detail

import com.torsano.sy.view.PlainActivity

/**
 * Placeholder screen that shows only its fixed title through PlainActivity.
 */
class GameManageActivity : PlainActivity("下载管理")
