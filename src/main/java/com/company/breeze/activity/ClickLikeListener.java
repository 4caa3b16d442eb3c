/*
 * Click listener for one comment's like icon: it hands that comment's replyId and the userId
 * captured when the list was built to CommunityPostInfoActivity.clickLike, which sends the like
 * and reloads the comments.
 */
package com.company.breeze.activity;

import android.view.View;

import com.company.breeze.entity.NoteComment;

/**
 * Sends a like for a comment when clicked.
 */
class ClickLikeListener implements View.OnClickListener {
    final CommunityPostInfoActivity activity;
    final NoteComment noteComment;
    final String userId;

    ClickLikeListener(CommunityPostInfoActivity activity, NoteComment noteComment, String userId) {
        this.activity = activity;
        this.noteComment = noteComment;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        activity.clickLike(noteComment.replyId, userId);
    }
}
