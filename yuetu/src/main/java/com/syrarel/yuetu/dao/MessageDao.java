/*
 * Stores push messages in a local ActiveAndroid table. Listing, counting and inserting are scoped
 * to the customer from LoginUserDao.getLoginUser, and with no login user those calls return null
 * or zero, or do nothing. One lazily created instance is shared through getInstance.
 */
package com.syrarel.yuetu.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.yuetu.model.MessageModel;

import java.util.List;

public class MessageDao extends ActiveAndroidDao<MessageModel> {

	private static MessageDao instance = null;

	public static MessageDao getInstance() {
		if (instance == null) {
			instance = new MessageDao();
		}
		return instance;
	}

	public List<MessageModel> getAllMsgList() {
		// Newest first by msg_time, and only rows tagged with the current customer id.
		return LoginUserDao.getLoginUser()==null?null:
			new Select().
				from(MessageModel.class).
				where("login_customer_id=?", LoginUserDao.getLoginUser().getCustomerID()).
				orderBy("msg_time desc").execute();
	}

	public void delete(long id) {
		MessageModel data = new Select().from(MessageModel.class).where("id = ?", id).executeSingle();
		if (data != null) {
			data.delete();
		}
	}

	public void clear() {
		// Deletes every message row, whatever customer it belongs to.
		new Delete().from(MessageModel.class).execute();
	}
	
	public void clearUnreadFlag() {
		// Sets is_read to 1 on every row, with no customer filter.
		new Update(MessageModel.class).set("is_read=?", 1).execute();
	}
	

	public void addNewMsg(MessageModel msg) {
		if (LoginUserDao.getLoginUser()!=null) {
			// A message is a duplicate when sender, tour, time, type and owning customer all
			// match. A message received twice is therefore saved once.
			MessageModel data = new Select().from(MessageModel.class).where("from_customer_id=? and tour_id=? and msg_time=? and msg_type=? and login_customer_id=?",
					msg.getFromCusomerID(), msg.getTourID(), msg.getMsgTime(), msg.getMsgType(), LoginUserDao.getLoginUser().getCustomerID()).executeSingle();
			if (data==null) {
				msg.save();
			}
		}
	}

	@Override
	public Class<MessageModel> getModelClass() {
		return MessageModel.class;
	}
	
	public int getUnreadMsgCount() {
		// Unread messages are stored with is_read 0.
		return LoginUserDao.getLoginUser()!=null?
			new Select().from(MessageModel.class).
			where("is_read=? and login_customer_id=?", 0, LoginUserDao.getLoginUser().getCustomerID()).
			count():0;
	}

	public void setRead(long id) {
		MessageModel data = new Select().from(MessageModel.class).where("id = ?", id).executeSingle();
		if (data != null) {
			setRead(data);
		}
	}
	
	public void setRead(MessageModel msg) {
		msg.setIsRead(true);
		msg.save();
	}
}
