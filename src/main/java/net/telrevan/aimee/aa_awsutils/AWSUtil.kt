package net.telrevan.aimee.aa_awsutils

import android.content.Context
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.event.ProgressEvent
import com.amazonaws.event.ProgressListener
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.amazonaws.services.s3.model.ObjectMetadata
import com.amazonaws.services.s3.model.PutObjectRequest
import com.raltanor.networks.BaseRequestClient
import com.raltanor.utils.Print
import net.telrevan.aimee.aadbs.joinKey
import net.telrevan.common.threads.ThreadManager
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Uploads files to the app's S3 bucket (the one in awsconfiguration) under the keys given. A file
 * key for the server is "bucket:key"; the upload's URL is what the app uses to show it. With the
 * aimee.server setting the uploads go to that server (path-style, unsigned) instead of S3.
 */
object AWSUtil {
    private const val PLATFORM = "Android"
    private val nextId = AtomicInteger()

    interface AwsListener {
        fun onSuccess(awsPath: String, temPath4use: String)
        fun onUploadPercent(percent: Float, awsOne: AwsOne)
        fun onError()
        fun onAllSuccess(awsPaths: ArrayList<String>, temPath4uses: ArrayList<String>)
    }

    /** One file being uploaded; cancel() stops the uploads after it and silences the listener. */
    class AwsOne(val id: Int, val key: String, val path: String) {
        @Volatile
        var cancelled = false

        fun cancel() {
            cancelled = true
        }
    }

    fun generateFileName(): String = UUID.randomUUID().toString()

    /** A new key in the folder: "Android/<folder>/<uuid><ext>". */
    fun generateAwsKey(folder: String, ext: String): String = joinKey(joinKey(PLATFORM, folder), generateFileName()) + ext

    fun s3Client(): AmazonS3Client {
        val server = System.getProperty(BaseRequestClient.SERVER_PROPERTY)
        if (server.isNullOrEmpty()) return AmazonS3Client(AWSMobileClient.getInstance())
        // TransferUtility sets the configured region, which would point the client back at S3.
        val client = object : AmazonS3Client(AnonymousAWSCredentials()) {
            override fun setRegion(region: Region) {
                super.setRegion(region)
                setEndpoint(server)
            }
        }
        client.setEndpoint(server)
        client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        return client
    }

    private fun bucket(context: Context): String =
            AWSConfiguration(context).optJsonObject("S3TransferUtility").getString("Bucket")

    /**
     * Uploads paths[i] under keys[i] (with metadatas[i] when given), one after another on a
     * background thread. The listener hears each file, then all of them, or one error, on the main
     * thread.
     */
    fun uploadFiles(context: Context, keys: ArrayList<String>, paths: ArrayList<String>, metadatas: ArrayList<ObjectMetadata>?, listener: AwsListener) {
        val appContext = context.applicationContext
        Thread {
            val awsPaths = ArrayList<String>()
            val urls = ArrayList<String>()
            try {
                val bucket = bucket(appContext)
                val client = s3Client()
                for (i in keys.indices) {
                    val one = AwsOne(nextId.incrementAndGet(), keys[i], paths[i])
                    val file = File(paths[i])
                    val total = file.length().toFloat()
                    var sent = 0L
                    val request = PutObjectRequest(bucket, keys[i], file)
                    if (metadatas != null && i < metadatas.size) request.withMetadata(metadatas[i])
                    request.setGeneralProgressListener(ProgressListener { event: ProgressEvent ->
                        sent += event.bytesTransferred
                        val percent = if (total > 0) sent / total else 1f
                        ThreadManager.getMainHandler().post { listener.onUploadPercent(percent, one) }
                    })
                    client.putObject(request)
                    if (one.cancelled) return@Thread
                    val awsPath = "$bucket:${keys[i]}"
                    val url = client.getUrl(bucket, keys[i]).toString()
                    awsPaths.add(awsPath)
                    urls.add(url)
                    ThreadManager.getMainHandler().post { listener.onSuccess(awsPath, url) }
                }
                ThreadManager.getMainHandler().post { listener.onAllSuccess(awsPaths, urls) }
            } catch (e: Exception) {
                Print.d("AWSUtil", "upload failed: $e")
                ThreadManager.getMainHandler().post { listener.onError() }
            }
        }.start()
    }
}
