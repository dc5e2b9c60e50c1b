package com.renlemex.renlemex.data.network

import android.content.Context
import android.os.Handler
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * A queue of tagged network requests. Each request runs off the main thread; its result is handed,
 * on the main thread, to the listeners registered for its tag. A finished request stays held until
 * a listener calls finish(), so one that completes while nobody listens for its tag is delivered
 * when a listener for that tag is added.
 */
class NetworkManager private constructor(context: Context) {

    private val mainHandler = Handler(context.mainLooper)
    private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "NETWORK_MANAGER").apply { isDaemon = true }
    }
    private val listeners = HashMap<String, MutableList<NetworkRequestListener<*>>>()
    private val requests = ArrayList<NetworkRequest<*>>()

    /**
     * Starts the request on a worker thread and returns its id.
     */
    fun <T> enqueue(request: NetworkRequest<T>): String {
        synchronized(requests) {
            requests.add(request)
        }
        request.future = executor.submit {
            var response: T? = null
            try {
                response = request.runnable.run(this, request.tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mainHandler.post { complete(request, response) }
        }
        return request.id
    }

    /**
     * Registers the listener for each tag and hands it the finished, not yet finish()ed requests
     * of those tags.
     */
    fun addListener(tags: Array<String>, listener: NetworkRequestListener<*>) {
        synchronized(listeners) {
            for (tag in tags) {
                val tagListeners = listeners.getOrPut(tag) { ArrayList() }
                if (!tagListeners.contains(listener)) {
                    tagListeners.add(listener)
                }
            }
        }
        val waiting = synchronized(requests) {
            requests.filter { it.isComplete && tags.contains(it.tag) }
        }
        for (request in waiting) {
            deliver(listener, request)
        }
    }

    fun removeListener(tags: Array<String>, listener: NetworkRequestListener<*>) {
        synchronized(listeners) {
            for (tag in tags) {
                listeners[tag]?.remove(listener)
            }
        }
    }

    /**
     * Drops a delivered request, so it is not handed out again.
     */
    fun finish(request: NetworkRequest<*>) {
        synchronized(requests) {
            requests.remove(request)
        }
    }

    /**
     * Drops every request of the tag. One not yet started does not run; the result of one that is
     * running is discarded.
     */
    fun cancelAll(tag: String) {
        synchronized(requests) {
            val iterator = requests.iterator()
            while (iterator.hasNext()) {
                val request = iterator.next()
                if (request.tag == tag) {
                    request.isCancelled = true
                    request.future?.cancel(false)
                    iterator.remove()
                }
            }
        }
    }

    private fun <T> complete(request: NetworkRequest<T>, response: T?) {
        if (request.isCancelled) {
            return
        }
        request.response = response
        request.isComplete = true
        val tagListeners = synchronized(listeners) {
            ArrayList(listeners[request.tag] ?: emptyList<NetworkRequestListener<*>>())
        }
        for (listener in tagListeners) {
            deliver(listener, request)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun deliver(listener: NetworkRequestListener<*>, request: NetworkRequest<*>) {
        (listener as NetworkRequestListener<Any?>).onComplete(request as NetworkRequest<Any?>)
    }

    /**
     * One request: the tag its listeners are registered under and the work that produces its
     * response. response is null until the request has completed (or when the work returned null).
     */
    class NetworkRequest<T>(val tag: String, internal val runnable: NetworkRunnable<T>) {
        val id: String = UUID.randomUUID().toString()
        var response: T? = null
            internal set
        internal var isComplete = false
        internal var isCancelled = false
        internal var future: Future<*>? = null
    }

    interface NetworkRequestListener<T> {
        fun onComplete(request: NetworkRequest<T>)
    }

    /**
     * The work of a request, run on a worker thread; tag is the request's tag.
     */
    fun interface NetworkRunnable<T> {
        fun run(manager: NetworkManager, tag: String): T
    }

    companion object {
        /**
         * Null until initialise() has run.
         */
        var instance: NetworkManager? = null
            private set

        fun initialise(context: Context) {
            if (instance == null) {
                instance = NetworkManager(context.applicationContext)
            }
        }
    }
}
