/*
 * Keeps the user's favorite item ids in memory. A load command fills both a server-side copy and
 * an editable copy, edits change only the editable one, and a delayed task later sends the
 * difference between the two. Three flags coordinate this: taskLoading rejects edits while a load
 * or upload is in flight, favoritesLoading makes the delayed upload skip while a load is running,
 * and taskWorking allows only one pending delayed upload. init should run before any edits;
 * otherwise every id in the editable list is sent as an addition.
 */
package com.norneno.domain.repository.favorite

import android.content.Context
import android.os.Handler
import com.norneno.data.pref.LocationPref
import com.norneno.data.ws.response.FavoriteResponse
import com.norneno.data.ws.response.UpdateFavoriteResponse
import com.norneno.domain.background.NorneNoAsyncManager
import com.norneno.domain.background.callback.BaseLoadCallback
import com.norneno.domain.command.GetFavoriteItemsCommand
import com.norneno.domain.command.UpdateFavoriteItemsCommand
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class FavoriteRepositoryImpl(private val context: Context,
                             private val norneNoAsyncManager: NorneNoAsyncManager,
                             private val favoriteCommand: GetFavoriteItemsCommand) : IFavoriteRepository {
    /**
     * Called after each load that returns data, and called at once on registration when favorites
     * are already loaded.
     */
    private var favoriteListener: (() -> Unit)? = null;

    private var favoritesLoading: Boolean = false
    private var taskLoading: Boolean = false
    private var taskWorking: Boolean = false

    /**
     * Created on the first save. A no-argument Handler binds to the calling thread's Looper, so
     * save must run on a thread that has one.
     */
    private val updateHandler: Handler by lazy { Handler() }
    private val updateTask: Runnable by lazy { Runnable { updateFavorites() } }
    /**
     * Last state loaded from or accepted by the server. itemsTemp holds the edits shown to
     * callers, and the upload sends the difference between the two.
     */
    private val itemsOriginal: MutableList<Int> = mutableListOf()
    private val itemsTemp: MutableList<Int> = mutableListOf()


    override fun init() {
        loadFavorites()
    }

    override fun setFavoritesCallback(favoriteListener: (() -> Unit)?) {
        this.favoriteListener = favoriteListener
        if (itemsOriginal.isNotEmpty()) {
            favoriteListener?.invoke()
        }
    }

    override fun addFavorite(id: Int): Boolean {
        // Returning false rejects the edit while a load or upload is running, so the lists don't
        // change under a pending response.
        if (taskLoading) return false

        if (!itemsTemp.contains(id)) {
            itemsTemp.add(id)
            save()
        }
        return true
    }

    override fun deleteFavorite(id: Int): Boolean {
        if (taskLoading) return false

        if (itemsTemp.contains(id)) {
            itemsTemp.remove(id)
            save()
        }
        return true
    }

    override fun isFavorite(id: Int): Boolean = itemsTemp.any { it == id }
    /**
     * Returns the live editable list itself, so callers see later edits.
     */
    override fun getFavorites(): List<Int> = itemsTemp

    private fun loadFavorites() {
        taskLoading = true
        favoritesLoading = true

        norneNoAsyncManager.detach()
        norneNoAsyncManager.loadData(favoriteCommand, BaseLoadCallback<FavoriteResponse>()
                .also { callback ->
                    callback.catchCache = true
                    callback.onSuccess = { response ->
                        // Without data, as after an error, the lists stay as they are and edits
                        // are taken again.
                        taskLoading = false
                        favoritesLoading = false
                        response.data?.also {
                            itemsOriginal.clear()
                            itemsOriginal.addAll(it)
                            itemsTemp.clear()
                            itemsTemp.addAll(it)

                            favoriteListener?.invoke()
                        }
                    }
                    callback.onError = {
                        taskLoading = false
                        favoritesLoading = false
                    }
                })
    }

    // Collects changes and sends them to the server once after a delay
    private fun save() {
        if (taskWorking) return

        taskWorking = true
        // Edits made within these 15000 ms join the same upload, because save returns early while
        // taskWorking is set.
        updateHandler.postDelayed(updateTask, 15000)
    }

    internal fun updateFavorites() {
        if (favoritesLoading) return

        val item = createJson() ?: run {
            taskWorking = false
            return
        }

        // Blocks edits, so itemsTemp still matches what was sent when onSuccess copies it into
        // itemsOriginal.
        taskLoading = true

        val callback = BaseLoadCallback<UpdateFavoriteResponse>()
                .also {
                    it.onSuccess = {
                        itemsOriginal.clear()
                        itemsOriginal.addAll(itemsTemp)
                        taskLoading = false
                        taskWorking = false
                    }

                    it.onError = {
                        taskLoading = false
                        taskWorking = false
                    }
                }

        norneNoAsyncManager.detach()
        norneNoAsyncManager.loadData(UpdateFavoriteItemsCommand(context, item), callback)
    }

    /**
     * Builds the diff request alongside the action and the stored branch and chain ids. For
     * example, original [1, 2, 3] and edited [2, 3, 4] give items {"add": [4], "delete": [1]}. An
     * empty side is left out.
     */
    private fun createJson(): JsonObject? {
        val addItem = mutableListOf<Int>().also {
            if (itemsTemp.isNotEmpty()) {
                itemsTemp.forEach { number ->
                    if (!itemsOriginal.contains(number)) it.add(number)
                }
            }
        }

        val deleteItem = mutableListOf<Int>().also {
            if (itemsOriginal.isNotEmpty()) {
                itemsOriginal.forEach { number ->
                    if (!itemsTemp.contains(number)) it.add(number)
                }
            }
        }

        if (addItem.isEmpty() && deleteItem.isEmpty())
            // No net change, for example an id added and then deleted, so updateFavorites clears
            // taskWorking and sends nothing.
            return null

        val json = JsonObject()
        json.addProperty("action", "update")
        json.addProperty("branch_id", LocationPref.branchId)
        json.addProperty("chain_id", LocationPref.chainId)

        val items = JsonObject()
        if (addItem.isNotEmpty()) {
            val itemsArray = JsonArray()
            addItem.forEach { itemsArray.add(it) }
            items.add("add", itemsArray)
        }

        if (deleteItem.isNotEmpty()) {
            val itemsArray = JsonArray()
            deleteItem.forEach { itemsArray.add(it) }
            items.add("delete", itemsArray)
        }
        json.add("items", items)

        return json
    }
}
