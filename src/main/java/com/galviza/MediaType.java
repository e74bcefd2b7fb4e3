package com.galviza;

/**
 * type declaration : MediaType
 */

public enum MediaType {

    /*ANY IMAGE*/
    ANY_IMAGE_TYPE,
    /*ANY VIDEO*/
    ANY_VIDEO_TYPE,
    /*ANY AUDIO*/
    ANY_AUDIO_TYPE
}
