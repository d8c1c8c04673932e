// Stands in for Amazon Cognito's credentials provider (aws-android-sdk-core), which signs in with Cognito Identity and
// AWS STS for temporary keys: no sign-in service is had here, so this one hands out anonymous credentials, with which the
// S3 client sends its requests unsigned to the S3 replacement in stubs/server. Built in place of the served class.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    public CognitoCachingCredentialsProvider(Context context, String accountId, String identityPoolId,
                                             String unauthRoleArn, String authRoleArn, Regions region) {
    }

    @Override
    public AWSCredentials getCredentials() {
        return new AnonymousAWSCredentials();
    }

    @Override
    public void refresh() {
    }
}
