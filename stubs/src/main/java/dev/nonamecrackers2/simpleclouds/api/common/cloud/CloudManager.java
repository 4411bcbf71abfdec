// Stand-in for Simple Clouds (dev.nonamecrackers2.simpleclouds.api.common.cloud.CloudManager): a level's clouds and their generator.
package dev.nonamecrackers2.simpleclouds.api.common.cloud;

public class CloudManager {
    private final CloudGenerator generator = new CloudGenerator();

    public CloudGenerator getCloudGenerator() {
        return generator;
    }
}
