package com.zendetro.xnyl.hessian.api;

import com.zendetro.xnyl.hessian.domain.LineInfoList;
import com.zendetro.xnyl.hessian.domain.SolutionList;
import com.zendetro.xnyl.hessian.domain.VCarStationListDomain;
import com.zendetro.xnyl.hessian.domain.VStationLatLngListDomain;
import com.zendetro.xnyl.hessian.domain.VStationnameListDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtLineDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtLineListDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtStationListDomain;
import com.zendetro.xnyl.hessian.domain.ZsjtVehicleListDomain;

/**
 * 
 * 功能描述：hessian远程接口
 *
 */

public interface RemoteHessianService {
	
	/**
	 * 
	* 方法描述: 获取所有站点信息 
	* 
	* @param city 城市
	* @return
	 */
    VStationLatLngListDomain getAllStations(String city);

    /**
	 * 
	* 方法描述: 获取经过指定站点的该线路上的车辆当前信息列表【附加当前车辆对应的上一站信息】 
	* 
	* @param lineId 线路id
	* @param stationNo 站点编号
	* @param tag  标识符
	* 
	* @return
	 */
    VCarStationListDomain getNearBusInfoByLineId(String lineId, String stationNo, int tag);
    
    /**
	 * 
	* 方法描述: 根据车辆名称获取车辆信息
	* 
	* @param busName 车辆名称
	* @return
	 */
	ZsjtVehicleListDomain getBusInfoByName(String busName);
    
    /**
     * 
    * 方法描述: 获取线路名称站点 
    * 
    * @param stationName 站点名称
    * @return
     */
    ZsjtStationListDomain getLineNameByStation(String stationName);
    
    /**
     * 
    * 方法描述: 获取站点名称 
    * 
    * @param stationName 站点名称
    * @return
     */
    VStationnameListDomain getStationNameByName(String stationName);
    
    /**
     * 
    * 方法描述: 根据ID获取线路
    * 
    * @param lineId 线路id
    * @return
     */
    ZsjtLineDomain getLineById(String lineId);
    
    /**
     * 
    * 方法描述: 根据名称获取线路
    * 
    * @param lineName 线路名称
    * @return
     */
    ZsjtLineListDomain getLineByName(String lineName);
    
    
    /**
     * 
    * 方法描述: 获取路线List
    * 
    * @param stationis 站点
    * @param bus  车辆
    * @param lineName 线路名称
    * @return
     */
    LineInfoList getLinelistInfoByStationName(String stationis);
    /**
     * Each of these three lookups takes one string and returns the same LineInfoList wrapper, so
     * callers can handle station, bus and line-name searches with one code path; only the key type
     * differs.
     */
    LineInfoList getLinelistInfoByBusName(String bus);
    /**
     * A line name here is matched by name, not id, so it can yield several lines in resultList,
     * unlike getLineById which returns a single ZsjtLineDomain.
     */
    LineInfoList getLinelistInfoByLineName(String lineName);
    
    /**
     * 
    * 方法描述: 根据ID获取线路信息
    * 
    * @param lineId  线路id
    * @return
     */
    ZsjtLineDomain getLineInfoByID(String lineId);
    
    /**
     * 
    * 方法描述: 获取换乘信息
    * 
    * @param start_name 开始站点 
    * @param end_name  结束站点
    * @return
     */
    SolutionList getChangeLnBySE(String start_name, String end_name);
    
    /**
     * 
    * 方法描述: 获取站点
    * 
    * @param lineNum 线路编号
    * @param direct 方向
    * @return
     */
    ZsjtStationListDomain getStationsByLineid(String lineNum, int direct);
    
}
