/*
 * View model for a game detail page: the header, introduction, unlock and collection requests each
 * publish to their own LiveData through into. The header, unlock and collection requests add the
 * stored uid, read afresh on each call, so a login between calls changes later requests.
 */
package com.torsano.sy.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.box.persistence.mmkv.SharedPreferenceImpl
import com.selroza.commonui.net.Resource
import com.torsano.sy.model.GameDetailHeadResult
import com.torsano.sy.model.GameDetailIntroduceResult

class GameDetailModel : ViewModel() {
    val headResult = MutableLiveData<Resource<GameDetailHeadResult>>()
    val introduceResult = MutableLiveData<Resource<GameDetailIntroduceResult>>()
    val unlockResult = MutableLiveData<Resource<String>>()
    val gameCollectionResult = MutableLiveData<Resource<String>>()

    fun getDetailHead(gid: String) = api.detailHead(gid, SharedPreferenceImpl.getUid()).into(headResult)

    fun getDetailIntroduce(gid: String) = api.detailIntroduce(gid).into(introduceResult)

    fun gameUnlock(gid: String) = api.gameUnlock(gid, SharedPreferenceImpl.getUid()).into(unlockResult)

    fun gameCollection(gid: String) = api.gameCollection(gid, SharedPreferenceImpl.getUid()).into(gameCollectionResult)
}
