package com.quavatra.brivel.json.request;

/**
 * Feedback sent to the webservice: a photo as base64 JPEG.
 */
public class JsonRequestFeedback
{
    private String image;

    /**
     * Expects the image already base64-encoded; this class does no encoding.
     */
    public void setImage(String image)
    {
        this.image = image;
    }
}
