/*
 * Builds the version API from the shared ApiConfig instance, and checkVersion fills in the device
 * ids; the returned Observable sends nothing until a caller subscribes.
 */
package app.version.repository;

import app.device.DeviceInfo;
import app.network.response.ApiConfig;
import app.network.response.ApiResponse;
import app.version.model.VersionInfo;
import app.version.api.VersionApi;

import io.reactivex.Observable;

public class VersionRepository {
    public final VersionApi api = ApiConfig.getInstance().create(VersionApi.class);

    public Observable<ApiResponse<VersionInfo>> checkVersion(){
        return api.getVersion(
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId()
        );
    }
}
