package com.valvalio.s3

import android.content.Context
import android.net.Uri

import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.ObjectMetadata
import com.amazonaws.services.s3.model.PutObjectRequest

import io.reactivex.Single

import java.io.File
import java.io.InputStream
import java.util.UUID

class FileUploaderImpl(private val context: Context): FileUploader {
    private val awsUri by lazy { context.getString(R.string.aws_uri) }

    private val s3Client: AmazonS3Client by lazy {
        // Initialize the Amazon Cognito credentials provider
        val cognitoProvider = CognitoCachingCredentialsProvider(
            context.applicationContext,
            "YOUR_AWS_ACCOUNT_ID",  // AWS Account ID
            "YOUR_IDENTITY_POOL_ID",  // Identity Pool ID
            "YOUR_UNAUTH_ROLE_ARN", // Unauthenticated Role
            null,  // Authenticated role
            Regions.US_EAST_1
        )
        // The uploads go where the returned file urls point: aws_uri
        AmazonS3Client(cognitoProvider).apply { setEndpoint(awsUri) }
    }

    private fun getS3Url(bucket: String, s3directory: String, fileName: String) =
        "$awsUri/$bucket/$s3directory/$fileName"

    override fun uploadFile(file: File, bucket: Bucket, thumbnail: Boolean): Single<String> {
        // The S3 url is built by concatenating the AWS uri, the bucket, a random UUID directory and the file name

        val bucketName = bucket.value
        val s3directory = UUID.randomUUID().toString()

        val fileName = when (bucket) {
            Bucket.IMAGES -> if(thumbnail) "thumb-document-image.jpg" else "full-document-image.jpg"
            Bucket.SIGNATURES -> "full-signature-image.jpg"
            Bucket.LOGOS -> "logo.jpg"
            Bucket.ATTACHMENTS_DEV,
            Bucket.ATTACHMENTS_RELEASE -> file.name // attachments keep their original file name
        }

        // The upload runs only when the Single is subscribed to
        return Single.defer {
            // value is bucket name
            s3Client.putObject(
                PutObjectRequest(
                    bucketName,
                    "$s3directory/$fileName",
                    file
                ).withCannedAcl(
                CannedAccessControlList.PublicRead // Public read access
                )
            )
            return@defer Single.just(getS3Url(bucketName, s3directory, fileName))
        }
    }

    override fun uploadFromInputStream(
        fileName: String,
        uri: Uri,
        bucket: Bucket,
        ip: InputStream,
        fileSize: Long
    ): Single<String> {
        // The S3 url is built by concatenating the AWS uri, the bucket, a random UUID directory and the file name

        val bucketName = bucket.value
        val s3directory = UUID.randomUUID().toString()

        // The upload runs only when the Single is subscribed to
        return Single.defer {
            s3Client.putObject(
                PutObjectRequest(
                    bucketName,
                    "$s3directory/$fileName",
                    ip,
                    ObjectMetadata().also { md -> md.contentLength = fileSize }

                ).withCannedAcl(
                    CannedAccessControlList.PublicRead // Public read access
                )
            )

            return@defer Single.just(getS3Url(bucketName, s3directory, fileName))
        }
    }
}
