/*
 * Comment-writing screen for one author. Asking to see the comments pushes that author's comment
 * list. Posting builds an author comment request from the typed content and the current account's
 * index, so a logged-in account must exist when the request is built.
 */
package com.belvilix.easydecoration.fragments;

import com.belvilix.easydecoration.datas.Account;
import com.belvilix.easydecoration.datas.Author;
import com.belvilix.easydecoration.tasks.network.SaveRemoteCommentTask;

public class AuthorCommentFragment extends BaseCommentFragment
{
    public AuthorCommentFragment(Author author) {this.author = author;}

    private Author author;

    @Override
    protected void onShowComments()
    {
        push(new AuthorCommentsFragment(author));
    }

    @Override
    protected SaveRemoteCommentTask.RequestGenerator onGetRequestGenerator(String content)
    {
        return new SaveRemoteCommentTask.AuthorRequestGenerator(author, content, Account.getCurrentAccount().getIndex());
    }
}
