package app.version.repository;

import app.device.DeviceInfo;
import app.network.response.ApiConfig;
import app.network.response.ApiResponse;
import app.version.model.VersionInfo;
import app.version.api.VersionApi;

import e.a.l_2;

public class VersionRepository {
    public final VersionApi api = ApiConfig.getInstance().create(VersionApi.class);

    public l_2<ApiResponse<VersionInfo>> checkVersion(){
        return api.getVersion(
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId()
        );
    }
}
