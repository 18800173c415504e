package com.fensazo.mgfy.bean;

/**
 * Answer of the random sound server: data.resource_url is the address of the sound.
 */
public class VoiceBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String resource_url;

        public String getResource_url() {
            return resource_url;
        }
    }
}
