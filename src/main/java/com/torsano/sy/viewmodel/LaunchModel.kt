/*
 * Start-up view model that fetches the version info and the box settings, each published to its
 * own LiveData through into.
 */
package com.torsano.sy.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selroza.commonui.net.Resource
import com.torsano.sy.model.BoxSettingResult
import com.torsano.sy.model.UpdateResult

class LaunchModel : ViewModel() {
    val updateResult = MutableLiveData<Resource<UpdateResult>>()
    val settingResult = MutableLiveData<Resource<BoxSettingResult>>()

    fun versionUpdate() = api.version().into(updateResult)

    fun getBoxSetting() = api.boxSetting().into(settingResult)
}
