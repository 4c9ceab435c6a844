// Stand-in for Anko (org.jetbrains.anko.custom async helpers), written for this project; not the
// original library. Only the members the app calls.
package org.jetbrains.anko.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Receiver of an async task; holds its owner weakly. Has no `context` member on purpose, so
 *  `context` inside a task still means the caller's. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { r ->
    Thread(r, "anko-async").apply { isDaemon = true }
}

/** Runs task on a background thread. */
fun <T> T.async(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> { context.task() }
}

/** Posts f to the main looper. */
fun Context.onUiThread(f: Context.() -> Unit) {
    Handler(Looper.getMainLooper()).post { f() }
}
