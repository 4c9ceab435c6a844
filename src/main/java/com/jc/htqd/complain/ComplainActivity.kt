/*
 * Complaint screen: getData loads the user's complaints into list and refreshes the RecyclerView,
 * whose rows are swipe-to-delete rows built by ComplainHolderD. Tapping a row calls open, which
 * fetches that complaint and shows it in a dialog. The row's delete button calls remove, which
 * reloads on success. add and cancel show or hide the new-complaint panel. There, holding the talk
 * view measures a voice length in whole seconds, and submit sends text and length, then resets the
 * panel and reloads.
 */
package com.jc.htqd.complain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jc.htqd.R
import com.jc.htqd.base.BaseActivity
import com.jc.htqd.bean.Requests
import com.jc.htqd.utils.MyHttp
import com.jc.htqd.values.Urls
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * 我的投诉：列表（1053），左滑删除（1057），点开查看处理结果（1056），新建投诉（1055：文字，
 * 按住说话的时长作为语音时长）
 */
class ComplainActivity : BaseActivity() {
    /**
     * Backing data for the adapter; only getData replaces it, always followed by
     * notifyDataSetChanged so bound rows match it.
     */
    private val list = ArrayList<Complain>()
    private lateinit var rv: RecyclerView
    private lateinit var addRoot: View
    private lateinit var content: EditText
    private lateinit var talk: TalkBackTextView
    private lateinit var voice: TextView
    /**
     * Whole seconds from the last press on talk; 0 means no voice part. It is reset after a
     * successful submit.
     */
    private var voiceLength = 0
    /**
     * Epoch milliseconds of the last ACTION_DOWN on talk, subtracted on release to get
     * voiceLength.
     */
    private var downTime = 0L

    /**
     * Gson fills these fields by name from the server JSON; fields missing from a reply are left
     * null, or 0 for voiceLength.
     */
    class Complain(val id: String, val content: String?, val voiceLength: Int, val statusName: String?,
                   val reply: String?, val createTime: String?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complain)
        findViewById<TextView>(R.id.title)!!.text = "我的投诉"
        rv = findViewById<RecyclerView>(R.id.rv)!!
        addRoot = findViewById<View>(R.id.add_root)!!
        content = findViewById<EditText>(R.id.complain_text)!!
        talk = findViewById<TalkBackTextView>(R.id.talk)!!
        voice = findViewById<TextView>(R.id.voice)!!
        rv.layoutManager = LinearLayoutManager(this)
        /**
         * getItemCount reads list directly, so the row count follows whatever getData last stored.
         */
        rv.adapter = object : BaseAdapter(this) {
            override fun createHolderD(parent: ViewGroup, viewType: Int): BaseHolderD = ComplainHolderD()
            override fun getItemCount(): Int = list.size
        }
        /**
         * Returning true consumes every touch on talk, so the release of the same press reaches
         * this listener. Length is truncated: a 2.9 s press gives 2, and a press under one second
         * gives 0, which clears the label and counts as no voice.
         */
        talk.setOnTouchListener { _, e ->
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    downTime = System.currentTimeMillis()
                    talk.startTimer()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    talk.endTimer()
                    voiceLength = ((System.currentTimeMillis() - downTime) / 1000).toInt()
                    voice.text = if (voiceLength > 0) "语音 ${voiceLength}秒" else ""
                }
            }
            true
        }
        getData()
    }

    /**
     * Every request carries userId, with extra pairs added after it; params() with no arguments
     * sends only userId.
     */
    private fun params(vararg kv: Pair<String, Any>): HashMap<String, Any> =
            hashMapOf<String, Any>("userId" to userBean.userId).apply { putAll(kv) }

    fun getData() {
        MyHttp.post(Requests(Urls.APP_MY_COMPLAIN_LIST_INFO, params()), object : MyHttp.MyStringCallback(this) {
            override fun onSuccess(response: Response<String>) {
                try {
                    val obj = JSONObject(response.body())
                    // Only code 0 replaces the list; any other code or a parse failure leaves the
                    // old rows on screen.
                    if (obj.getInt("code") == 0) {
                        list.clear()
                        list.addAll(Gson().fromJson<List<Complain>>(obj.getJSONArray("result").toString(),
                                object : TypeToken<List<Complain>>() {}.type))
                        rv.adapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    //查看投诉
    private fun open(id: String) {
        MyHttp.post(Requests(Urls.APP_GET_COMPLAIN_INFO, params("id" to id)), object : MyHttp.MyStringCallback(this) {
            override fun onSuccess(response: Response<String>) {
                try {
                    val obj = JSONObject(response.body())
                    // A non-zero code toasts the server message and shows no dialog.
                    if (obj.getInt("code") != 0) {
                        toast(obj.optString("message"))
                        return
                    }
                    val c = Gson().fromJson(obj.getJSONObject("result").toString(), Complain::class.java)
                    // Dialog text is content, an optional voice line, the creation time and an
                    // optional reply. For example, empty content, voiceLength 3 and no reply give
                    // a 3-second voice line followed by the time.
                    val msg = StringBuilder(c.content ?: "")
                    if (c.voiceLength > 0) msg.append("\n语音 ").append(c.voiceLength).append("秒")
                    msg.append("\n\n").append(c.createTime ?: "")
                    if (!c.reply.isNullOrEmpty()) msg.append("\n\n回复：").append(c.reply)
                    AlertDialog.Builder(this@ComplainActivity).setTitle(c.statusName).setMessage(msg)
                            .setPositiveButton("确定", null).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    //删除投诉
    private fun remove(id: String) {
        MyHttp.post(Requests(Urls.remove_complain, params("id" to id)), object : MyHttp.MyStringCallback(this) {
            override fun onSuccess(response: Response<String>) {
                try {
                    val obj = JSONObject(response.body())
                    toast(obj.optString("message"))
                    // The list reloads only after the server reports code 0, so the row disappears
                    // only once the delete is confirmed.
                    if (obj.getInt("code") == 0) getData()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    //新建投诉
    fun add(v: View) {
        addRoot.visibility = View.VISIBLE
    }

    fun cancel(v: View) {
        addRoot.visibility = View.GONE
    }

    fun submit(v: View) {
        val text = content.text.toString().trim()
        // A complaint needs text or at least one second of voice; whitespace-only text counts as
        // empty.
        if (text.isEmpty() && voiceLength == 0) {
            toast("请输入投诉内容")
            return
        }
        val map = params("content" to text)
        // content is always sent, possibly empty, while voiceLength is added only when positive.
        if (voiceLength > 0) map["voiceLength"] = voiceLength
        MyHttp.post(Requests(Urls.APP_SAVE_COMPLAIN_INFO, map), object : MyHttp.MyStringCallback(this) {
            override fun onSuccess(response: Response<String>) {
                try {
                    val obj = JSONObject(response.body())
                    toast(obj.optString("message"))
                    // On success the panel is cleared and hidden, so the next add starts empty,
                    // then the list reloads to include the new complaint.
                    if (obj.getInt("code") == 0) {
                        content.setText("")
                        voiceLength = 0
                        voice.text = ""
                        addRoot.visibility = View.GONE
                        getData()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun back(view: View) {
        finish()
    }

    /**
     * Each row is a CstSwipeDelMenuViewGroup with the complaint item added first as its content
     * and the delete view second as its menu, which is the child order that view group expects.
     */
    inner class ComplainHolderD : BaseHolderD(this@ComplainActivity) {
        override fun createHolderView(parent: ViewGroup, viewType: Int): ViewGroup = getDeleteLayout {
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val inflater = LayoutInflater.from(context)
            it.addView(inflater.inflate(R.layout.item_complain, it, false))
            it.addView(inflater.inflate(R.layout.item_complain_delete, it, false))
        }

        override fun bindHolder(holder: BaseHolder, position: Int) {
            // Rows are recycled, so the reused row is closed next; otherwise a menu opened on one
            // complaint would stay open on another.
            val c = list[position]
            (holder.itemView as CstSwipeDelMenuViewGroup).close()
            // Rows without text show the voice-length label instead.
            holder.getView<TextView>(R.id.content).text = if (c.content.isNullOrEmpty()) "语音 ${c.voiceLength}秒" else c.content
            holder.getView<TextView>(R.id.time).text = c.createTime
            holder.getView<TextView>(R.id.status).text = c.statusName
            // Both listeners capture this complaint's id at bind time, so a tap acts on the
            // complaint shown in the row.
            holder.getView<View>(R.id.item).setOnClickListener { open(c.id) }
            holder.getView<View>(R.id.delete).setOnClickListener { remove(c.id) }
        }
    }
}
