/*
 * Declares what the profile screen needs from its view model: login state, username and avatar
 * reading and editing, saving an avatar URL, and the article count as text.
 */
package com.solledex.wallahamal.presentation.profile.view_model;

import com.solledex.wallahamal.presentation.base.view_model.IBaseViewModel;

public interface IProfileViewModel extends IBaseViewModel {

    boolean isUserConnected();
    String getUsername();
    void editUsername();
    String getAvatarUrl();
    void editAvatar();
    void saveAvatar(String avatarUrl);
    String getWriterArticleCount();
}
