/*
 * Request body that sends an access token under the JSON key access_token.
 */
package com.pelrator.pelrator.data.net

import com.google.gson.annotations.SerializedName

class SocialNetworkRequest(@SerializedName("access_token")val accessToken: String)
