/*
 * Loads the community's building tree once on create, flattens it into one list row per room, and
 * on a tap hands the chosen room back and finishes. Each row keeps its label together with the
 * values written on a tap, so the tap handler needs only the row position and no second lookup.
 */
package com.braberel.manager.ui.checkin.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.model.bean.WheelData
import com.braberel.manager.retrofit.service.MainService
import retrofit2.Call

/**
 * Picks a house from the community's rooms (block, building, unit, room): the choice is stored as the address,
 * building and room of LMManagerSharePref, and the caller gets RESULT_OK with extras "address" and "roomId".
 */
class SelectAddressActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_address)
        findViewById<TextView>(R.id.tool_title).setText(R.string.select_address_title)
        findViewById<android.view.View>(R.id.tool_return_btn).setOnClickListener { finish() }
        // Only onSuccess is handled here, so when the request fails show is never called, no
        // adapter is set and the list stays empty; the back button is then the way out.
        advanceEnqueue(RetrofitManager.createService(MainService::class.java).getBuildingInfoByIndex(),
                object : SimpleRetrofitCallback<SimpleResp<WheelData>>() {
                    override fun onSuccess(call: Call<SimpleResp<WheelData>>?, resp: SimpleResp<WheelData>?) {
                        show(resp?.data)
                    }
                })
    }

    private fun show(data: WheelData?) {
        // Each entry is [label, building, roomId]. The label joins the four names with no
        // separator: block "A", building "3", unit "2" and room "101" give "A32101". A null list
        // at any level skips that branch, so null data gives an empty list.
        val rooms = ArrayList<Array<String>>()
        data?.blockList?.forEach { block ->
            block.buildingList?.forEach { building ->
                building.unitList?.forEach { unit ->
                    unit.roomList?.forEach { room ->
                        rooms.add(arrayOf(block.blockName + building.building + unit.unit + room.roomName, building.building, room.roomId))
                    }
                }
            }
        }
        val list = findViewById<ListView>(R.id.lv_address)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rooms.map { it[0] })
        list.setOnItemClickListener { _, _, position, _ ->
            val (address, building, roomId) = rooms[position]
            LMManagerSharePref.putAddress(this, address)
            LMManagerSharePref.putBuildingId(this, building)
            LMManagerSharePref.putRoomId(this, roomId)
            setResult(Activity.RESULT_OK, Intent().putExtra("address", address).putExtra("roomId", roomId))
            finish()
        }
    }
}
